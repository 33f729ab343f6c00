// Stand-in for the Alexandria framework's SignatureEditable (not served by any registry):
// without a drawing pad, the signature is uploaded as an image.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class SignatureEditable<DN extends Notifier, B extends Box> extends ImageEditable<DN, B> {
	public SignatureEditable(B box) {
		super(box);
	}
}

// Stand-in for the Alexandria framework's ImageEditable (not served by any registry): an image upload.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class ImageEditable<DN extends Notifier, B extends Box> extends FileEditable<DN, B> {
	public ImageEditable(B box) {
		super(box);
	}

	@Override
	protected String accept() {
		return " accept=\"image/*\"";
	}
}

// Stand-in for the Alexandria framework's TextCode (not served by any registry):
// a text shown as given (it may hold HTML markup).
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class TextCode<DN extends Notifier, B extends Box> extends Text<DN, B> {
	public TextCode(B box) {
		super(box);
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div").add(value() != null ? value() : "").close("div");
	}
}

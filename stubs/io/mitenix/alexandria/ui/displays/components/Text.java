// Stand-in for the Alexandria framework's Text (not served by any registry): a text value.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class Text<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private String value;

	public Text(B box) {
		super(box);
	}

	public Text<DN, B> _value(String value) {
		this.value = value;
		return this;
	}

	public Text<DN, B> value(String value) {
		this.value = value;
		return this;
	}

	public String value() {
		return value;
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div").text(translate(value)).close("div");
	}
}

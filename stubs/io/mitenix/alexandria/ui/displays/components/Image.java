// Stand-in for the Alexandria framework's Image (not served by any registry): an image served through /asset.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.net.URL;

public class Image<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private URL value;

	public Image(B box) {
		super(box);
	}

	public Image<DN, B> _value(URL value) {
		this.value = value;
		return this;
	}

	public Image<DN, B> value(URL value) {
		this.value = value;
		return this;
	}

	@Override
	protected void render(Html html) {
		if (value != null) html.open(this, "span").add("<img src=\"" + Html.escape(Html.asset(value)) + "\" alt=\"\">").close("span");
	}
}

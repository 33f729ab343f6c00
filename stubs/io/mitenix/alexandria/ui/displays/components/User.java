// Stand-in for the Alexandria framework's User (not served by any registry): the signed-in user's name.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class User<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private String color;

	public User(B box) {
		super(box);
	}

	public User<DN, B> _color(String color) {
		this.color = color;
		return this;
	}

	@Override
	protected void render(Html html) {
		html.add("<span id=\"" + Html.escape(id()) + "\" class=\"user\" style=\"color:" + Html.escape(color) + "\">").text(username()).close("span");
	}
}

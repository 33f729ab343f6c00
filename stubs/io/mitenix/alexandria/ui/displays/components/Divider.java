// Stand-in for the Alexandria framework's Divider (not served by any registry): a rule.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class Divider<DN extends Notifier, B extends Box> extends Display<DN, B> {
	public Divider(B box) {
		super(box);
	}

	@Override
	protected void render(Html html) {
		html.add("<hr>");
	}
}

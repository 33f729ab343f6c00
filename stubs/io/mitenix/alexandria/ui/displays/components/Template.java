// Stand-in for the Alexandria framework's Template (not served by any registry):
// a display made of components, rendered as a section holding its children.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class Template<DN extends Notifier, T, B extends Box> extends Display<DN, B> {
	public Template(B box) {
		super(box);
	}

	@Override
	protected void render(Html html) {
		html.open(this, "section").children(this).close("section");
	}
}

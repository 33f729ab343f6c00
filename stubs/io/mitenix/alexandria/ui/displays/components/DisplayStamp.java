// Stand-in for the Alexandria framework's DisplayStamp (not served by any registry):
// holds one display set at run time.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

@SuppressWarnings("rawtypes")
public class DisplayStamp<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private Display display;

	public DisplayStamp(B box) {
		super(box);
	}

	public Display display() {
		return display;
	}

	public void display(Display display) {
		clear();
		this.display = register(display);
	}

	public void clear() {
		if (display != null) display.unregister();
		display = null;
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div").children(this).close("div");
	}
}

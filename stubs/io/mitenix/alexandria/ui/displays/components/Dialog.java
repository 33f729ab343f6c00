// Stand-in for the Alexandria framework's Dialog (not served by any registry):
// shown over the page while open; its close button posts "close".
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class Dialog<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private boolean open = false;

	public Dialog(B box) {
		super(box);
	}

	public void open() {
		open = true;
	}

	public void close() {
		open = false;
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (operation.equals("close")) close();
	}

	@Override
	protected void render(Html html) {
		if (!open) return;
		html.add("<div class=\"overlay\">").open(this, "div");
		html.button(this, "close", null, "×", false, "close").children(this).close("div").close("div");
	}
}

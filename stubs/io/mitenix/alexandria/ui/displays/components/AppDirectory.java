// Stand-in for the Alexandria framework's AppDirectory (not served by any registry):
// the directory of the user's other apps; without a federation there are none, so it shows nothing.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class AppDirectory<DN extends Notifier, B extends Box> extends Display<DN, B> {
	public AppDirectory(B box) {
		super(box);
	}

	public AppDirectory<DN, B> _icon(String icon) {
		return this;
	}

	@Override
	protected void render(Html html) {
	}
}

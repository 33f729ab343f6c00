// Stand-in for the Alexandria framework's FileViewer (not served by any registry):
// shows a file (a PDF in a frame) served through /asset.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.io.File;
import java.net.URL;

public class FileViewer<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private URL value;

	public FileViewer(B box) {
		super(box);
	}

	public FileViewer<DN, B> value(URL value) {
		this.value = value;
		return this;
	}

	public FileViewer<DN, B> value(File file) {
		return value(Html.url(file));
	}

	public URL value() {
		return value;
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div");
		if (value != null) html.file(value);
		html.close("div");
	}
}

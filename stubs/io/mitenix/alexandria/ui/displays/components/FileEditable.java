// Stand-in for the Alexandria framework's FileEditable (not served by any registry):
// shows its file and uploads another through a multipart form ("change" with the file part,
// "remove"); change listeners get the uploaded Resource, or null when removed.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.events.Event;
import io.mitenix.alexandria.ui.displays.events.Listener;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileEditable<DN extends Notifier, B extends Box> extends Editable<DN, B, URL> {
	private final List<Listener> uploadingListeners = new ArrayList<>();

	public FileEditable(B box) {
		super(box);
	}

	public FileEditable<DN, B> value(File file) {
		value(Html.url(file));
		return this;
	}

	public void onUploading(Listener listener) {
		uploadingListeners.add(listener);
	}

	@Override
	protected URL parse(String value) {
		return null;
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (operation.equals("change")) new ArrayList<>(uploadingListeners).forEach(l -> l.accept(new Event()));
		if (operation.equals("change") || operation.equals("remove")) notifyChange(operation.equals("change") ? resource : null);
	}

	protected String accept() {
		return "";
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div");
		if (value != null) html.file(value).button(this, "remove", null, "×", readonly(), "remove");
		html.form(this, "change", true).input("file", "file", "", accept() + (readonly() ? " disabled" : ""));
		html.submit(translate("Upload"), readonly(), null).close("form").close("div");
	}
}

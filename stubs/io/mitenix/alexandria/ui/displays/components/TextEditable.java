// Stand-in for the Alexandria framework's TextEditable (not served by any registry):
// a text field (a text area when multi-line); its form posts "enter" (Enter or OK): change listeners, then enter-press listeners.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.events.ChangeEvent;
import io.mitenix.alexandria.ui.displays.events.ChangeListener;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

public class TextEditable<DN extends Notifier, B extends Box> extends Editable<DN, B, String> {
	private final List<ChangeListener> enterListeners = new ArrayList<>();
	private boolean multiline;

	public TextEditable(B box) {
		super(box);
	}

	public TextEditable<DN, B> _multiline(boolean multiline) {
		this.multiline = multiline;
		return this;
	}

	public void onEnterPress(ChangeListener listener) {
		enterListeners.add(listener);
	}

	@Override
	protected String parse(String value) {
		return value;
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (!operation.equals("enter")) return;
		change(value);
		new ArrayList<>(enterListeners).forEach(l -> l.accept(new ChangeEvent(value)));
	}

	@Override
	protected void render(Html html) {
		html.editor(this, "enter", multiline ? "textarea" : "text", value, "");
	}
}

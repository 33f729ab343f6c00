// Stand-in for the Alexandria framework's Selector (not served by any registry):
// its options are its children, by name; clicking one posts "select" with its name.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.events.SelectionEvent;
import io.mitenix.alexandria.ui.displays.events.SelectionListener;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Selector<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private String selected;
	private final List<SelectionListener> selectListeners = new ArrayList<>();

	public Selector(B box) {
		super(box);
	}

	public void onSelect(SelectionListener listener) {
		selectListeners.add(listener);
	}

	public String selected() {
		return selected;
	}

	public void select(String option) {
		this.selected = option;
		List<String> selection = option != null ? List.of(option) : List.of();
		new ArrayList<>(selectListeners).forEach(l -> l.accept(new SelectionEvent(selection)));
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (operation.equals("select")) select(value);
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div");
		for (Display option : children()) html.entry(this, option, option.name().equals(selected) ? "selected" : null, readonly());
		html.close("div");
	}
}

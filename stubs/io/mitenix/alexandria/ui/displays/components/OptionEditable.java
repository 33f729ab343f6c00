// Stand-in for the Alexandria framework's OptionEditable (not served by any registry):
// a single-choice list of strings; clicking an option posts "select" with it.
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

public class OptionEditable<DN extends Notifier, B extends Box> extends Display<DN, B> {
	protected final List<String> options = new ArrayList<>();
	protected List<String> selection = new ArrayList<>();
	private final List<SelectionListener> selectListeners = new ArrayList<>();

	public OptionEditable(B box) {
		super(box);
	}

	public void clear() {
		options.clear();
	}

	public void addAll(List<String> options) {
		this.options.addAll(options);
	}

	public List<String> options() {
		return options;
	}

	public void selection(String option) {
		selection(option != null ? List.of(option) : new ArrayList<>());
	}

	public void selection(List<String> selection) {
		this.selection = new ArrayList<>(selection);
	}

	public void onSelect(SelectionListener listener) {
		selectListeners.add(listener);
	}

	protected List<String> parse(String value) {
		return value != null ? List.of(value) : new ArrayList<>();
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (!operation.equals("select")) return;
		selection(parse(value));
		new ArrayList<>(selectListeners).forEach(l -> l.accept(new SelectionEvent(selection)));
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div");
		for (String option : options)
			html.button(this, "select", option, option, readonly(), selection.contains(option) ? "option selected" : "option");
		html.close("div");
	}
}

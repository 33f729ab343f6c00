// Stand-in for the Alexandria framework's List (not served by any registry):
// shows its items a page at a time as clickable entries ("select" with the entry's name,
// "page" with the page number); selection listeners get the selected items.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.events.SelectionEvent;
import io.mitenix.alexandria.ui.displays.events.SelectionListener;
import io.mitenix.alexandria.ui.displays.notifiers.ListNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class List<B extends Box, I extends Display<?, ?>, T> extends Display<ListNotifier, B> {
	private final java.util.List<T> items = new ArrayList<>();
	private final Map<String, T> shown = new HashMap<>();
	private final java.util.List<SelectionListener> selectionListeners = new ArrayList<>();
	private java.util.List<T> selection = new ArrayList<>();
	private int pageSize = 20;
	private int page = 0;

	public List(B box) {
		super(box);
	}

	public List<B, I, T> _pageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public abstract I create(T item);

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void clear() {
		items.clear();
		selection = new ArrayList<>();
		page(0);
	}

	public void addAll(Collection<T> items) {
		this.items.addAll(items);
		page(page);
	}

	public int pageCount() {
		return Math.max(1, (items.size() + pageSize - 1) / pageSize);
	}

	public void page(int page) {
		this.page = Math.max(0, Math.min(page, pageCount() - 1));
		new ArrayList<>(children()).forEach(Display::unregister);
		shown.clear();
		for (T item : items.subList(this.page * pageSize, Math.min(items.size(), (this.page + 1) * pageSize)))
			shown.put(register(create(item)).name(), item);
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (operation.equals("page")) page(Integer.parseInt(value));
		if (!operation.equals("select") || !shown.containsKey(value)) return;
		selection = java.util.List.of(shown.get(value));
		new ArrayList<>(selectionListeners).forEach(l -> l.accept(new SelectionEvent(selection)));
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div");
		for (Display<?, ?> child : children()) html.entry(this, child, selection.contains(shown.get(child.name())) ? "entry selected" : "entry", false);
		if (page > 0) html.button(this, "page", String.valueOf(page - 1), "‹", false, "page");
		if (pageCount() > 1) html.text((page + 1) + " / " + pageCount());
		if (page < pageCount() - 1) html.button(this, "page", String.valueOf(page + 1), "›", false, "page");
		html.close("div");
	}
}

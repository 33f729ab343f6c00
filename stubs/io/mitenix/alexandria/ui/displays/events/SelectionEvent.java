// Stand-in for the Alexandria framework's selection event (not served by any registry):
// what is selected now (option names, or a list's items).
package io.mitenix.alexandria.ui.displays.events;

import java.util.List;

@SuppressWarnings("unchecked")
public class SelectionEvent extends Event {
	private final List<?> selection;

	public SelectionEvent(List<?> selection) {
		this.selection = selection;
	}

	public <T> List<T> selection() {
		return (List<T>) selection;
	}
}

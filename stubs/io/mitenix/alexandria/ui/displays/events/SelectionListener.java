// Stand-in for the Alexandria framework's selection listener (not served by any registry).
package io.mitenix.alexandria.ui.displays.events;

public interface SelectionListener {
	void accept(SelectionEvent event);
}

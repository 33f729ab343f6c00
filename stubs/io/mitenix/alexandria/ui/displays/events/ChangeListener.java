// Stand-in for the Alexandria framework's change listener (not served by any registry).
package io.mitenix.alexandria.ui.displays.events;

public interface ChangeListener {
	void accept(ChangeEvent event);
}

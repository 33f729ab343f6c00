// Stand-in for the Alexandria framework's display listeners (not served by any registry).
package io.mitenix.alexandria.ui.displays.events;

public interface Listener {
	void accept(Event event);
}

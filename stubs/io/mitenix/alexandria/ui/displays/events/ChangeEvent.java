// Stand-in for the Alexandria framework's change event (not served by any registry):
// the new value of an editable (a String, Double, Instant or uploaded Resource).
package io.mitenix.alexandria.ui.displays.events;

import io.mitenix.alexandria.ui.displays.Display;

public class ChangeEvent extends Event {
	private final Object value;

	public ChangeEvent(Display<?, ?> sender, Object value) {
		super(sender);
		this.value = value;
	}

	public Object value() {
		return value;
	}
}

// Stand-in for the Alexandria framework's change event (not served by any registry):
// the new value of an editable (a String, Double, Instant or uploaded Resource).
package io.mitenix.alexandria.ui.displays.events;

public class ChangeEvent extends Event {
	private final Object value;

	public ChangeEvent(Object value) {
		this.value = value;
	}

	public Object value() {
		return value;
	}
}

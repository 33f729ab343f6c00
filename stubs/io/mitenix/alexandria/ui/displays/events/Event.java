// Stand-in for the Alexandria framework's display events (not served by any registry):
// what happened to a display (executed, shown, hidden, uploading, ...).
package io.mitenix.alexandria.ui.displays.events;

import io.mitenix.alexandria.ui.displays.Display;

public class Event {
	private final Display<?, ?> sender;

	public Event(Display<?, ?> sender) {
		this.sender = sender;
	}

	public Display<?, ?> sender() {
		return sender;
	}
}

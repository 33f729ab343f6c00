// Stand-in for the Alexandria framework's Notifier (not served by any registry):
// what a display sends to its client; the stand-in keeps the last value of each message,
// which the page renders (no push channel).
package io.mitenix.alexandria.ui.displays.notifiers;

import java.util.LinkedHashMap;
import java.util.Map;

public class Notifier {
	private final Map<String, Object> sent = new LinkedHashMap<>();

	public void send(String message, Object value) {
		sent.put(message, value);
	}

	public Map<String, Object> sent() {
		return sent;
	}
}

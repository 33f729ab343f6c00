// Stand-in for the Alexandria framework's server builder (not served by any registry):
// one server per port; setting it up again on the same port keeps it.
package io.mitenix.alexandria.http;

import io.mitenix.alexandria.ui.UISpark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlexandriaSparkBuilder {
	private static AlexandriaSpark instance;
	private static final List<Object> parameters = new ArrayList<>();

	public static void setup(int port, String webDirectory) {
		if (instance != null && instance.port == port && !instance.stopped) return;
		instance = new AlexandriaSpark(port, webDirectory);
	}

	public static void setUI(boolean ui) {
		if (ui && !(instance instanceof UISpark)) instance = new UISpark(instance.port, instance.webDirectory);
	}

	public static void addParameters(Object... values) {
		Collections.addAll(parameters, values);
	}

	public static List<Object> parameters() {
		return parameters;
	}

	@SuppressWarnings("unchecked")
	public static <T extends AlexandriaSpark> T instance() {
		return (T) instance;
	}
}

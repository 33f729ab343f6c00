// Stand-in for the Alexandria framework's UI server (not served by any registry):
// the HTTP server of the display routes. It knows the box it serves (by port) and the display
// types that have routes (/<type>/:displayId), which a display's forms post to.
package io.mitenix.alexandria.ui;

import io.mitenix.alexandria.http.AlexandriaSpark;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.services.push.PushService;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UISpark extends AlexandriaSpark {
	private static final Pattern DisplayRoute = Pattern.compile("/([a-z0-9]+)/:displayId");
	private static final Set<String> families = ConcurrentHashMap.newKeySet();
	private static final Map<Integer, AlexandriaUiBox> boxes = new ConcurrentHashMap<>();

	public UISpark(int port, String webDirectory) {
		super(port, webDirectory);
	}

	@Override
	public UIRoute route(String path) {
		Matcher matcher = DisplayRoute.matcher(path);
		if (matcher.matches()) families.add(matcher.group(1));
		return new UIRoute(path);
	}

	public void box(AlexandriaUiBox box) {
		boxes.put(port, box);
	}

	public static AlexandriaUiBox box(SparkContext context) {
		return boxes.get(context.request().raw().getLocalPort());
	}

	public static String family(Class<?> display) {
		for (Class<?> c = display; c != null && c != Display.class; c = c.getSuperclass()) {
			String name = c.getSimpleName().toLowerCase();
			if (families.contains(name)) return name;
		}
		return "display";
	}

	public class UIRoute extends Route {
		public UIRoute(String path) {
			super(path);
		}

		public UIRoute push(PushService pushService) {
			post(pushService::execute);
			return this;
		}
	}
}

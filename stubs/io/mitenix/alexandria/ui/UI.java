// Stand-in for the Alexandria framework's UI service base (not served by any registry):
// what a UI's elements service uses to set up its routes and notifiers.
package io.mitenix.alexandria.ui;

import io.mitenix.alexandria.ui.displays.DisplayRouteDispatcher;
import io.mitenix.alexandria.ui.displays.DisplayRouteManager;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;

public class UI {
	private static final NotifierProvider notifierProvider = new NotifierProvider();

	public static DisplayRouteManager routeManager(UISpark spark, DisplayRouteDispatcher dispatcher) {
		return new DisplayRouteManager(spark, dispatcher);
	}

	public static NotifierProvider notifierProvider() {
		return notifierProvider;
	}

	public static NotifierProvider.Registration register(Class<? extends Notifier> notifier) {
		return notifierProvider.register(notifier);
	}
}

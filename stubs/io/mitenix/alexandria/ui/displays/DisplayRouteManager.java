// Stand-in for the Alexandria framework's route manager (not served by any registry):
// ties a UI server, its box and the dispatcher of its page addresses.
package io.mitenix.alexandria.ui.displays;

import io.mitenix.alexandria.ui.AlexandriaUiBox;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.UISpark;

public class DisplayRouteManager {
	private final UISpark spark;
	private final DisplayRouteDispatcher dispatcher;

	public DisplayRouteManager(UISpark spark, DisplayRouteDispatcher dispatcher) {
		this.spark = spark;
		this.dispatcher = dispatcher;
	}

	public void box(AlexandriaUiBox box) {
		spark.box(box);
	}

	public void dispatch(Soul soul, String address) {
		dispatcher.dispatch(soul, address);
	}
}

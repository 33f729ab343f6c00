// Stand-in for the Alexandria framework's AlexandriaUiBox (not served by any registry):
// a box with a web UI: its translator, its route manager and its souls (one per client).
package io.mitenix.alexandria.ui;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.DisplayRouteManager;
import io.mitenix.alexandria.ui.services.TranslatorService;

import java.util.Optional;

public abstract class AlexandriaUiBox extends Box {
	protected TranslatorService translatorService;
	private DisplayRouteManager routeManager;

	public interface SoulsClosed {
		void accept();
	}

	public TranslatorService translatorService() {
		return translatorService;
	}

	public AlexandriaUiBox routeManager(DisplayRouteManager routeManager) {
		this.routeManager = routeManager;
		routeManager.box(this);
		return this;
	}

	public DisplayRouteManager routeManager() {
		return routeManager;
	}

	public abstract Optional<Soul> soul(String clientId);

	public abstract void registerSoul(String clientId, Soul soul);
}

/*
 * Handles browser addresses: /order/:id opens that order in the soul's app template, and any other
 * address is ignored.
 */
package io.mitenix.monet.box.ui.displays;

import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.displays.DisplayRouteDispatcher;
import io.mitenix.monet.box.ui.displays.templates.AppTemplate;

import java.util.List;

public class RouteDispatcher extends DisplayRouteDispatcher {

	// "/" needs nothing: the app template starts on the order types
	@Override
	public void dispatch(Soul soul, String address) {
		// match gives the path parameters, or null when the address has another shape; the first
		// parameter is the order id.
		List<String> parameters = match("/order/:id", address);
		if (parameters != null) appTemplate(soul).openOrder(parameters.get(0));
	}

	private AppTemplate appTemplate(Soul soul) {
		// Takes the first AppTemplate among the soul's displays; orElseThrow throws
		// NoSuchElementException when the soul has none.
		return (AppTemplate) soul.displays().stream().filter(d -> d instanceof AppTemplate).findFirst().orElseThrow();
	}
}

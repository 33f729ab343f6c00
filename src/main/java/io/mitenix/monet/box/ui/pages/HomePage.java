/*
 * Home page whose soul, when personified, builds one AppTemplate over the page's box, registers it
 * with the soul and then initializes it.
 */
package io.mitenix.monet.box.ui.pages;

import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.services.push.UIClient;
import io.mitenix.monet.box.ui.displays.templates.AppTemplate;

public class HomePage extends AbstractHomePage {

	public HomePage() {
		super();
	}

	@Override
	public Soul prepareSoul(UIClient client) {
		return new Soul(session) {
			@Override
			public void personify() {
				// Registering before init() attaches the component to this soul before it starts
				// working.
				AppTemplate component = new AppTemplate(box);
				register(component);
				component.init();
			}
		};
	}

}

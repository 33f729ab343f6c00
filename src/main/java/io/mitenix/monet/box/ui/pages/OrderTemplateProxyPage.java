/*
 * Proxy page that builds an OrderTemplate for one order and author, gives it the personified
 * display's id, registers it with the supplied soul, then initializes and refreshes it.
 */
package io.mitenix.monet.box.ui.pages;

import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.spark.pages.ProxyPage;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.templates.OrderTemplate;

public class OrderTemplateProxyPage extends ProxyPage {
	public MonetBox box;
	public String orderId;
	public String author;
	public Soul soul;

	/**
	 * The box, orderId, author and soul fields must all be set before this runs; a null soul
	 * throws at registration.
	 */
	public void execute() {
		OrderTemplate display = new OrderTemplate(box);
		display.id(personifiedDisplay);
		display.orderId(orderId);
		display.author(author);
		this.soul.register(display);
		display.init();
		display.refresh();
	}
}

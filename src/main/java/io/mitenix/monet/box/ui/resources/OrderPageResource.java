/*
 * Renders the order page for the id in the request path, filling in the order's code and input
 * when the order API finds an order with that id.
 */
package io.mitenix.monet.box.ui.resources;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.spark.resources.PageResource;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.pages.OrderPagePage;
import io.mitenix.monet.engine.Order;

public class OrderPageResource extends PageResource {

	public OrderPageResource(MonetBox box, SparkContext context, NotifierProvider notifierProvider) {
		super(box, context, notifierProvider);
	}

	@Override
	public void execute() {
		OrderPagePage page = new OrderPagePage();
		page.box = (MonetBox) box;
		page.id = context.pathParameter("id");
		Order order = page.box.orderApi().order(page.id);
		// An unknown id still renders the page, with only box and id set and with code and input
		// left at their defaults.
		if (order != null) {
			page.code = order.code();
			page.input = order.input();
		}
		render(page);
	}
}

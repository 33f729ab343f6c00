/*
 * Proxies the remote "OrderTemplate" display at "/ordertemplateproxy", passing the order id and
 * author as parameters and relaying the remote "finish" message to a Boolean listener.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.ui.displays.ProxyDisplay;
import io.mitenix.alexandria.ui.spark.pages.Unit;
import io.mitenix.monet.box.ui.displays.notifiers.OrderTemplateProxyNotifier;

import java.util.function.Consumer;

public class OrderTemplateProxy extends ProxyDisplay<OrderTemplateProxyNotifier> {
	public OrderTemplateProxy(Unit unit) {
		super("OrderTemplate", unit, "/ordertemplateproxy");
	}

	public void orderId(String value) {
		add("orderId", value);
	}

	public void author(String value) {
		add("author", value);
	}

	public void onFinish(Consumer<Boolean> listener) {
		onMessage("finish").then(listener);
	}
}

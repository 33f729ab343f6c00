/*
 * Answers a request for one display of the order template proxy. It finds or creates the client's
 * soul, rebuilds the named display by running a fresh page and sends that display back through the
 * requester. The orderId and author query parameters are passed to the page, and author also names
 * the session of a newly created soul.
 */
package io.mitenix.monet.box.ui.resources;

import io.mitenix.alexandria.exceptions.NotFound;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.services.push.UISession;
import io.mitenix.alexandria.ui.spark.resources.PageResource;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.requesters.OrderTemplateProxyRequester;
import io.mitenix.monet.box.ui.pages.OrderTemplateProxyPage;

import java.util.Optional;

public class OrderTemplateProxyResource extends PageResource {

	public OrderTemplateProxyResource(MonetBox box, SparkContext context, NotifierProvider notifierProvider) {
		super(box, context, notifierProvider);
	}

	@Override
	public void execute() throws NotFound {
		String clientId = clientId();
		String displayId = context.pathParameter("displayId");
		// Souls are reused per client id; a new soul is registered under that id with the proxy
		// URL of this display.
		Soul soul = box.soul(clientId).orElseGet(() -> soul(clientId, "/ordertemplateproxy/" + displayId));
		OrderTemplateProxyPage page = new OrderTemplateProxyPage();
		page.box = (MonetBox) box;
		page.soul = soul;
		page.personifiedDisplay = displayId;
		page.orderId = context.queryParameter("orderId");
		page.author = context.queryParameter("author");
		// Locking the soul keeps concurrent requests from the same client from interleaving the
		// unregister, the page execution and the answer on the same display.
		synchronized (soul) {
			// An earlier display with this id is unregistered before the page runs; on the first
			// request there is none, which the Optional handles.
			Optional.ofNullable(soul.display(displayId)).ifPresent(Display::unregister);
			page.execute();
			OrderTemplateProxyRequester.answer(context, soul.display(displayId));
		}
	}

	private Soul soul(String clientId, String url) {
		Soul result = new Soul(new UISession(clientId, context.queryParameter("author"), language())) {
			// Overridden with an empty body, so this soul does nothing when personify is called.
			@Override
			public void personify() {
			}
		}.url(url);
		box.registerSoul(clientId, result);
		return result;
	}
}

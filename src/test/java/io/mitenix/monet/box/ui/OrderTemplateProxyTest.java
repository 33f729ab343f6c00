/*
 * Tests an OrderTemplateProxy as another app would embed it. The box starts with an "inspection"
 * template, and each proxy is registered in a Soul for one UI session and then given an order id,
 * an author and a finish callback. The test walks the wizard by posting to the routes it scrapes
 * from the proxy's HTML. After Terminate, the callback must have recorded a single true, the
 * report PDF must hold the entered notes, and the order must be gone from the API.
 */
package io.mitenix.monet.box.ui;

import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.services.push.UISession;
import io.mitenix.alexandria.ui.spark.pages.Unit;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import io.mitenix.monet.box.ui.displays.templates.OrderTemplateProxy;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static io.mitenix.monet.box.example.OrderTemplateProxyExample.post;
import static io.mitenix.monet.box.example.OrderTemplateProxyExample.route;
import static io.mitenix.monet.box.workreports.WorkReportHome.docx;
import static io.mitenix.monet.box.workreports.WorkReportHome.text;
import static org.junit.jupiter.api.Assertions.*;

class OrderTemplateProxyTest {
	private static MonetBox box;
	private final UISession session = new UISession(UUID.randomUUID().toString(), "other", "en");
	/**
	 * Receives every value the proxy passes to onFinish. JUnit makes a fresh instance per test, so
	 * the list starts empty in each test.
	 */
	private final List<Boolean> finished = new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		File home = TestBox.home();
		// The template is written before the box starts. Its placeholders :id:, :author: and
		// :notes: produce the checked text "Order x1 by Jane: all fine".
		docx(new File(home, "definitions/order-types/templates/inspection.docx"), "Order :id: by :author:: :notes:");
		box = TestBox.start(home);
	}

	@AfterAll
	static void stop() {
		box.stop();
	}

	@Test
	void theWizardPersonifiedByAnotherAppFinishesThroughTheBoxRoutesAndTellsItsProxy() throws Exception {
		TestBox.request(box, "POST", "/api/v1/orders", "{\"id\":\"x1\",\"code\":\"inspection\"}");
		OrderTemplateProxy proxy = proxy("x1");
		assertTrue(proxy.html().contains(">Notes<"), proxy.html());
		// Before the notes step is answered, the proxy's HTML offers no Terminate route.
		assertNull(route(proxy.html(), "Terminate"));
		post(TestBox.url(box, route(proxy.html(), "OK")), session, "enter", "all fine");
		proxy.refresh();
		post(TestBox.url(box, route(proxy.html(), "Terminate")), session, "execute", "");
		proxy.refresh();
		// The finish callback has now run and received true.
		assertEquals(List.of(true), finished);
		assertTrue(text(new File(box.archetype().repository().workReportsDirectory(), "x1.pdf")).contains("Order x1 by Jane: all fine"));
		assertNull(box.orderApi().order("x1"));
		// A further refresh after the order has been removed must not add a second entry to
		// finished.
		proxy.refresh();
		assertEquals(List.of(true), finished);
	}

	@Test
	void aMissingOrderIsSaidNotFoundAndAnUnknownDisplayAnswersNothing() {
		OrderTemplateProxy proxy = proxy("none");
		assertTrue(proxy.html().contains("Order not found"));
		// This proxy gets no order id, author or callback and is never personified, so its refresh
		// must leave html null.
		OrderTemplateProxy stranger = new OrderTemplateProxy(new Unit("monet", TestBox.url(box, "")));
		soul(stranger);
		stranger.refresh();
		assertNull(stranger.html());
	}

	/**
	 * Registers the proxy with the session first, then sets order, author and callback, and calls
	 * personify only after every property is set.
	 */
	private OrderTemplateProxy proxy(String orderId) {
		OrderTemplateProxy proxy = new OrderTemplateProxy(new Unit("monet", TestBox.url(box, "")));
		soul(proxy);
		proxy.orderId(orderId);
		proxy.author("Jane");
		proxy.onFinish(finished::add);
		proxy.personify();
		return proxy;
	}

	private void soul(OrderTemplateProxy proxy) {
		// An anonymous Soul whose personify does nothing but register the given proxy, which ties
		// the proxy to the test's session.
		new Soul(session) {
			@Override
			public void personify() {
				register(proxy);
			}
		}.personify();
	}
}

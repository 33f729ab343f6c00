package io.mitenix.monet.box.ui;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

class HomePageTest {
	private static File home;
	private static MonetBox box;

	@BeforeAll
	static void start() throws Exception {
		home = TestBox.home();
		TestBox.addOrderTypes(home, "inspection\thint.en\tInspect ::site:: for ::client::\nhidden\tlabel.en\tHidden\nhidden\tvisible\tfalse\n");
		box = TestBox.start(home);
	}

	@AfterAll
	static void stop() {
		box.stop();
	}

	@Test
	void thePageListsTheVisibleOrderTypesAndRefreshReadsThemAgain() throws Exception {
		UiClient ui = new UiClient(box);
		String page = ui.get("/");
		assertTrue(page.contains(">Monet<") && page.contains(">Test<"), page);
		assertTrue(page.contains(">Inspection<") && page.contains(">Repair<"));
		assertFalse(page.contains(">Hidden<"));
		TestBox.addOrderTypes(home, "audit\tlabel.en\tAudit\n");
		assertFalse(ui.get("/").contains(">Audit<"));
		assertTrue(ui.submit("Refresh").contains(">Audit<"));
	}

	@Test
	void acceptingATypeWithItsInputsOpensItsOrderAndCancelClosesTheDialog() throws Exception {
		UiClient ui = new UiClient(box);
		ui.get("/");
		ui.submit("Inspection");
		assertTrue(ui.page.contains(">site<") && ui.page.contains(">client<"));
		assertFalse(ui.submit("Cancel").contains("<div class=\"overlay\">"));
		ui.submit("Inspection");
		ui.submit("site", "Plant 7");
		ui.submit("client", "ACME");
		String page = ui.submit("Accept");
		assertTrue(page.contains(">Inspect Plant 7 for ACME<"), page);
		assertTrue(page.contains(">Notes<"));
		assertFalse(page.contains(">site<"));
	}

	@Test
	void theOrderPageOpensAStoredOrderOrSaysItIsNotFound() throws Exception {
		TestBox.request(box, "POST", "/api/v1/orders", "{\"id\":\"p1\",\"code\":\"inspection\",\"input\":\"{\\\"site\\\":\\\"North\\\",\\\"client\\\":\\\"Zed\\\"}\"}");
		String page = new UiClient(box).get("/order/p1");
		assertTrue(page.contains(">Inspect North for Zed<"), page);
		assertFalse(page.contains(">Repair<"));
		assertTrue(new UiClient(box).get("/order/none").contains("Order not found"));
	}
}

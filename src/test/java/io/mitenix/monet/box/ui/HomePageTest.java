/*
 * Drives the home page through UiClient against one box whose home adds order types to the shared
 * test ones: a hint with placeholders for inspection, a hidden type and a two-field tally type. It
 * checks the type list and its refresh, the input dialog, that one type's workbook does not
 * calculate another type's order, and the order page.
 */
package io.mitenix.monet.box.ui;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import io.mitenix.monet.box.workreports.WorkReportHome;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class HomePageTest {
	private static File home;
	private static MonetBox box;

	@BeforeAll
	static void start() throws Exception {
		home = TestBox.home();
		// The inspection hint fills ::site:: and ::client:: from the order inputs, and hidden sets
		// visible to false.
		TestBox.addOrderTypes(home, "inspection\thint.en\tInspect ::site:: for ::client::\nhidden\tlabel.en\tHidden\nhidden\tvisible\tfalse\ntally\tlabel.en\tTally\n");
		// The done field has no type option, so FieldDefinition makes it a String.
		TestBox.write(home, "definitions/order-types/tally.triples", "tally.1\tname\tcount\ntally.1\ttype\tNumber\ntally.1\ttitle.en\tCount\ntally.2\tname\tdone\ntally.2\ttitle.en\tDone\n");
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
		// The title and description come from the start arguments in TestBox.
		assertTrue(page.contains(">Monet<") && page.contains(">Test<"), page);
		assertTrue(page.contains(">Inspection<") && page.contains(">Repair<"));
		assertFalse(page.contains(">Hidden<"));
		TestBox.addOrderTypes(home, "audit\tlabel.en\tAudit\n");
		// Appended types appear only after Refresh reads the definitions again.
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
		// The hint shows the accepted inputs, and the first field, Notes, replaces the input
		// fields.
		assertTrue(page.contains(">Inspect Plant 7 for ACME<"), page);
		assertTrue(page.contains(">Notes<"));
		assertFalse(page.contains(">site<"));
	}

	@Test
	void aTypeOpenedAfterOneWithAWorkbookIsNotCalculatedByIt() throws Exception {
		File calculations = new File(home, "definitions/order-types/calculations");
		calculations.mkdirs();
		// Gives repair a workbook, while tally has none.
		Files.copy(new File(WorkReportHome.create(), "definitions/order-types/calculations/R1.xlsx").toPath(), new File(calculations, "repair.xlsx").toPath());
		UiClient ui = new UiClient(box);
		ui.get("/");
		ui.submit("Repair");
		ui.submit("Accept");
		ui.submit("×");
		ui.submit("Tally");
		ui.submit("Accept");
		ui.submit("Count", "3");
		ui.submit("Next");
		ui.submit("Done", "yes");
		int tallies = 0;
		// Stores from other tests share this home; only the tally order's data mentions done, and
		// that data must not contain "double".
		for (File store : new File(home, "repository/workorders").listFiles()) {
			File data = new File(store, "data.tsv");
			String text = data.exists() ? Files.readString(data.toPath()) : "";
			if (!text.contains("done")) continue;
			tallies++;
			assertFalse(text.contains("double"), text);
		}
		assertEquals(1, tallies);
	}

	@Test
	void theOrderPageOpensAStoredOrderOrSaysItIsNotFound() throws Exception {
		// The order is created through the REST API, and its status is left unchecked.
		TestBox.request(box, "POST", "/api/v1/orders", "{\"id\":\"p1\",\"code\":\"inspection\",\"input\":\"{\\\"site\\\":\\\"North\\\",\\\"client\\\":\\\"Zed\\\"}\"}");
		String page = new UiClient(box).get("/order/p1");
		assertTrue(page.contains(">Inspect North for Zed<"), page);
		assertFalse(page.contains(">Repair<"));
		assertTrue(new UiClient(box).get("/order/none").contains("Order not found"));
	}
}

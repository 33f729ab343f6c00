/*
 * Tests the order wizard in two ways. The first test starts a box with a new order type W that
 * reuses R1's template and calculation workbook, then drives the HTML wizard through UiClient from
 * the first answer to Terminate, checking navigation, titles filled from earlier answers, the
 * stored calculation and the final PDF. The other tests build a CheckListWizardStep directly on a
 * Form backed by a LocalFormStore in a temp folder. They fire events at its components (search,
 * option select, validation buttons, date, photo and note uploads) and check the edition values
 * and the names logged by onContinue.
 */
package io.mitenix.monet.box.ui;

import io.mitenix.alexandria.Resource;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import io.mitenix.monet.box.ui.displays.templates.CheckListWizardStep;
import io.mitenix.monet.box.workreports.WorkReportHome;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.FieldDefinition;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.FormDefinition;
import io.mitenix.monet.engine.edition.Language;
import io.mitenix.monet.engine.edition.LocalFormStore;
import io.mitenix.monet.engine.edition.editors.ImageEdition;
import io.mitenix.monet.engine.edition.editors.NoteEdition;
import io.mitenix.monet.engine.edition.editors.OptionMultipleEdition;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class OrderWizardTest {
	/**
	 * The name of each field handed to onContinue by the step built in step().
	 */
	private final List<String> continued = new ArrayList<>();

	@Test
	void anOrderIsAnsweredStepByStepKeepsItsCalculationsAndIsResolved() throws Exception {
		File home = WorkReportHome.create();
		File types = new File(home, "definitions/order-types");
		// W has the label Walk and the input key site. Its triples declare notes (plain text),
		// count (Number), ok (Validation titled from @notes) and an optional field extra.
		TestBox.addOrderTypes(home, "W\tlabel.en\tWalk\nW\tinput\tsite\n");
		TestBox.write(home, "definitions/order-types/W.triples", "W.1\tname\tnotes\nW.1\ttitle.en\tNotes\nW.2\tname\tcount\nW.2\ttype\tNumber\nW.2\ttitle.en\tCount\n" +
				"W.3\tname\tok\nW.3\ttype\tValidation\nW.3\ttitle.en\tChecked by @notes\nW.4\tname\textra\nW.4\toptional\ttrue\n");
		// Reusing R1's template and workbook makes the report use R1's placeholders. This is why
		// the PDF shows "Notes: Ana end" and "Count: 3.0, doubled: 6".
		Files.copy(new File(types, "templates/R1.docx").toPath(), new File(types, "templates/W.docx").toPath());
		Files.copy(new File(types, "calculations/R1.xlsx").toPath(), new File(types, "calculations/W.xlsx").toPath());
		MonetBox box = TestBox.start(home);
		try {
			// The order input is itself a JSON string inside the JSON body, so its quotes are
			// escaped twice.
			TestBox.request(box, "POST", "/api/v1/orders", "{\"id\":\"w1\",\"code\":\"W\",\"input\":\"{\\\"site\\\":\\\"Lugo\\\"}\"}");
			UiClient ui = new UiClient(box);
			// Before anything is answered, the Next button is rendered disabled.
			assertTrue(ui.get("/order/w1").contains("disabled>Next<"));
			// Answering Notes moves the wizard on to Count and shows Saved.
			assertTrue(ui.submit("Notes", "Ana").contains(">Count<") && ui.page.contains(">Saved<"));
			assertTrue(ui.submit("Previous").contains(">Notes<"));
			ui.submit("Next");
			ui.submit("Count", "3");
			// The title "Checked by @notes" is rendered with the earlier notes answer, Ana.
			assertTrue(ui.submit("Next").contains(">Checked by Ana<"));
			ui.submit("accept");
			// Skipping the optional field extra leaves no step to answer, so the page offers View
			// report.
			assertTrue(ui.submit("Skip").contains(">View report<"));
			File store = box.archetype().repository().workorders().getStoreDirectory("w1");
			// data.tsv in the order's store must hold the calculated value 6, which is the count 3
			// doubled by the workbook formula.
			assertTrue(Files.readString(new File(store, "data.tsv").toPath()).contains("double\tString\t6\n"));
			assertTrue(ui.submit("Terminate").contains("Order completed"));
			// After termination the order list from the API no longer contains w1.
			assertFalse(TestBox.request(box, "GET", "/api/v1/orders", null).body().contains("w1"));
			String report = WorkReportHome.text(new File(box.archetype().repository().workReportsDirectory(), "w1.pdf"));
			assertTrue(report.contains("Notes: Ana end") && report.contains("Count: 3.0, doubled: 6"), report);
		} finally {
			box.stop();
		}
	}

	@Test
	void theStepFiltersOptionsKeepsKnownOnesAndTakesTheValidationChoice() throws Exception {
		Form form = form(field("color", "Option", "values.en", "red;green;blue;yellow;black;white"), field("tools", "MultiOption", "values.en", "hammer;saw"), field("ok", "Validation"));
		CheckListWizardStep step = step(form, "color");
		// Searching "BL" leaves blue and black, the only values containing those letters in either
		// case.
		step.optionFieldSearch.handle("enter", "BL", null);
		assertEquals(List.of("blue", "black"), step.optionField.options());
		step.optionField.handle("select", "black", null);
		assertEquals("black", form.field("color").edition().value());

		// step.field retargets the same step at another field, and refresh renders it for that
		// field.
		step.field(form.field("tools")).refresh();
		// The selection sends saw and axe separated by a newline. Only saw, a declared value, is
		// kept.
		step.multiOptionField.handle("select", "saw\naxe", null);
		assertEquals(List.of("saw"), Arrays.asList(form.field("tools").edition().as(OptionMultipleEdition.class).get()));

		step.field(form.field("ok")).refresh();
		// Each validation button sets the value and calls onContinue, so ok is logged once per
		// button, twice in all.
		step.rejectValidation.handle("execute", null, null);
		assertEquals("reject", form.field("ok").edition().value());
		step.acceptValidation.handle("execute", null, null);
		assertEquals("accept", form.field("ok").edition().value());
		assertEquals(List.of("color", "ok", "ok"), continued);
	}

	@Test
	void aDateIsSetAndCleared() throws Exception {
		Form form = form(field("when", "Date"));
		CheckListWizardStep step = step(form, "when");
		// An ISO date string becomes a LocalDate, and an empty string clears the value to null.
		step.dateField.handle("change", "2026-12-01", null);
		assertEquals(LocalDate.of(2026, 12, 1), form.field("when").edition().value());
		step.dateField.handle("change", "", null);
		assertNull(form.field("when").edition().value());
	}

	@Test
	void photosAndNotePhotosAreUploadedIntoTheStoreWithTheirText() throws Exception {
		Form form = form(field("photo", "Image"), field("note", "Note"));
		File folder = ((LocalFormStore) form.store).folder();
		// /empty.png is read from the test classpath, and its bytes are reused for the note photo.
		Resource png = new Resource("shot.png", CheckListWizardStep.class.getResourceAsStream("/empty.png"));
		CheckListWizardStep step = step(form, "photo");
		// The label is entered before the upload so it is stored with the image.
		step.photoLabelField.handle("enter", "front", null);
		step.photoField.handle("change", null, png);
		ImageEdition.Image image = form.field("photo").edition().as(ImageEdition.class).get();
		assertEquals("front", image.label);
		// The stored file is named after the field and takes the upload's extension: photo.png
		// here, and note.jpg from n.jpg below.
		assertEquals(new File(folder, "photo.png"), image.file);

		step.field(form.field("note")).refresh();
		step.noteField.handle("enter", "first\nsecond", null);
		step.notePhotoField.handle("change", null, new Resource("n.jpg", png.bytes()));
		NoteEdition.Note note = form.field("note").edition().as(NoteEdition.class).get();
		// Newlines typed into a note are stored as <br/>.
		assertEquals("first<br/>second", note.label);
		assertEquals(new File(folder, "note.jpg"), note.file);
	}

	private CheckListWizardStep step(Form form, String field) {
		// The step is built with a null argument on order s1 of type S with empty JSON input.
		// onChange does nothing and onContinue logs field names. init must run before the first
		// refresh.
		CheckListWizardStep step = new CheckListWizardStep(null).order(new Order("s1", "S").input("{}")).form(form).field(form.field(field));
		step.onChange(f -> {}).onContinue(f -> continued.add(f.name()));
		step.init();
		step.refresh();
		return step;
	}

	private static Form form(FieldDefinition... fields) throws Exception {
		// Every form gets its own new temp folder, so uploads from one test never meet another's.
		// start(Language.en) is called before the form is handed out.
		Form form = new Form(new FormDefinition(fields), new LocalFormStore(Files.createTempDirectory("monet-store").toFile()));
		form.start(Language.en);
		return form;
	}

	private static FieldDefinition field(String name, String type, String... options) {
		// Extra arguments are read as a single key followed by its value. Only options[0] and
		// options[1] are used.
		return new FieldDefinition(name, options.length > 0 ? Map.of("type", type, options[0], options[1]) : Map.of("type", type));
	}
}

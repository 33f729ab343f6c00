/*
 * Tests OrderCommands on a box whose home comes from WorkReportHome, with one box shared by all
 * tests. Resolving writes the PDF to the work reports directory with its placeholders and metadata
 * filled, builds the upload zip, and removes the order from the database. Preview writes only to
 * tmp and leaves the order, zip and report untouched. Ids that climb out of their folder are
 * refused, and a type without a template cannot be resolved.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import io.mitenix.monet.box.commands.order.OrderCommands;
import io.mitenix.monet.box.util.FormHelper;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.Form;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import static io.mitenix.monet.box.workreports.WorkReportHome.*;
import static org.junit.jupiter.api.Assertions.*;

class ResolveOrderTest {
	private static MonetBox box;
	/**
	 * Taken once from the started box and used by every test.
	 */
	private static OrderCommands commands;

	@BeforeAll
	static void start() throws Exception {
		box = TestBox.start(WorkReportHome.create());
		commands = box.commands(OrderCommands.class);
	}

	@AfterAll
	static void stop() {
		box.stop();
	}

	@Test
	void resolvedOrderGivesItsReportAndPackageAndLeavesTheDatabase() throws Exception {
		// Each test uses its own order id because the box is shared and resolving removes the
		// order.
		Order order = order("o1");
		box.orderApi().add(order);
		Form form = filledForm(box, order);
		assertTrue(commands.canResolve(order, form, "ana"));

		File pdf = commands.resolve(order, form, false, "en", "ana");
		assertEquals(box.archetype().repository().workReportsDirectory(), pdf.getParentFile());
		String text = text(pdf);
		// Count 3 prints as 3.0 and the workbook doubles it to 6. The optional remarks stay empty
		// between the brackets. The pressure instance annex prints 7.0 with its marker title
		// Points.
		for (String expected : new String[]{"Order o1 R1 Revision by ana", "Site: Madrid", "Notes: first line\nsecond line end",
				"Count: 3.0, doubled: 6", "Remarks: []", "Shared annex: shared text", "Point 1 of Points: Pressure = 7.0"})
			assertTrue(text.contains(expected), expected + " not in " + text);
		try (PDDocument document = Loader.loadPDF(pdf)) {
			assertEquals(4, document.getNumberOfPages());
			assertEquals("monet", document.getDocumentInformation().getCreator());
			assertEquals("ana", document.getDocumentInformation().getAuthor());
			// The order's input JSON is stored in the PDF as the custom metadata entry input.
			assertEquals(order.input(), document.getDocumentInformation().getCustomMetadataValue("input"));
		}
		try (ZipFile zip = new ZipFile(box.archetype().repository().uploads().getUploadZipFile("o1-up"))) {
			Set<String> entries = zip.stream().map(e -> e.getName()).collect(Collectors.toSet());
			// The zip is named from the order's upload input, o1-up. It holds the report, named by
			// ::code::-::site:: as R1-Madrid.pdf, plus the package file readme.txt.
			assertEquals(Set.of("R1-Madrid.pdf", "readme.txt"), entries);
		}
		assertNull(box.orderApi().order("o1"));
	}

	@Test
	void previewGoesToTmpAndChangesNothing() throws Exception {
		Order order = order("o2");
		box.orderApi().add(order);
		File pdf = commands.preview(order, filledForm(box, order), "en", "ana");
		assertEquals(box.archetype().tmp(), pdf.getParentFile());
		assertTrue(text(pdf).contains("Order o2 R1 Revision by ana"));
		assertNotNull(box.orderApi().order("o2"));
		// No upload zip and no report in the work reports directory may exist after a preview.
		assertFalse(box.archetype().repository().uploads().getUploadZipFile("o2-up").exists());
		assertFalse(new File(box.archetype().repository().workReportsDirectory(), "o2.pdf").exists());
	}

	@Test
	void anOrderIdThatLeavesItsFolderIsRefusedForTheStoreAndTheReport() throws Exception {
		// The id ../o4 would leave its folder, so both creating its form store and previewing it
		// throw IllegalArgumentException. The preview is given a valid form for o4, which keeps
		// the refusal tied to the order id.
		Order order = order("../o4");
		assertThrows(IllegalArgumentException.class, () -> FormHelper.create(box, order));
		assertThrows(IllegalArgumentException.class, () -> commands.preview(order, filledForm(box, order("o4")), "en", "ana"));
		// A report named after the id would land beside tmp, so this checks nothing was written
		// there.
		assertFalse(new File(box.archetype().tmp().getParentFile(), "o4.pdf").exists());
	}

	@Test
	void orderOfATypeWithoutTemplateCannotBeResolved() {
		// N1 has a label but no template file under templates.
		Order order = new Order("o3", "N1");
		assertFalse(commands.canResolve(order, FormHelper.create(box, order), "ana"));
	}
}

/*
 * Tests WorkReportBuilder on the R1 type from WorkReportHome. A WorkReport holding the given
 * attribute values is built into WorkReportTemplates keyed by name. Each template is saved to a
 * docx and read back as text with POI. The checks cover unset fields left blank, workbook
 * calculations filled in, and one template per instance-annex field carrying its index and marker.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.monet.box.Archetype;
import io.mitenix.monet.box.WorkReportGenerator;
import io.mitenix.monet.engine.OrderTypes;
import io.mitenix.monet.engine.WorkReport;
import io.mitenix.monet.engine.edition.FormStore;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.FileInputStream;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class WorkReportBuilderTest {
	/**
	 * A single home created once and shared by both tests. Saved docx files are also written into
	 * it.
	 */
	private static File home;

	@BeforeAll
	static void init() throws Exception {
		home = WorkReportHome.create();
	}

	@Test
	void unsetChecksAndImagesAreBlankedAndCalculationsAdded() throws Exception {
		// count is 4, and a+notbuilt names an annex that order type R1 does not declare, so only
		// the main template is built.
		Map<String, WorkReportTemplate> templates = build(Map.of("count", "4", "a+notbuilt", "x"));
		assertEquals(Set.of("000000_main"), templates.keySet());
		String text = text(templates.get("000000_main"));
		// Unset notes and photo leave blanks around their neighbours' text. The workbook doubles 4
		// to 8, and the unset optional remarks give empty brackets.
		for (String expected : new String[]{"Site: Madrid", "Notes:  end", "Count: 4, doubled: 8", "Remarks: []", "Photo:  taken"})
			assertTrue(text.contains(expected), expected + " not in " + text);
		// The unset signature placeholder is removed rather than left in the text.
		assertFalse(text.contains(":signature:"));
		// containsImage still reports the photo slot even though no image was given.
		assertTrue(templates.get("000000_main").containsImage("photo"));
	}

	@Test
	void instanceAnnexesGetOneTemplateEachWithIndexMarkerAndOnlyValidValues() throws Exception {
		// Pressure is 7, temperature is skipped, and comment fills the shared annex extra.
		Map<String, WorkReportTemplate> templates = build(Map.of("pressure+point", "7", "temperature+point", String.valueOf(FormStore.skipped), "comment+extra", "x"));
		// Besides main, each annex gets its own key: extra once, and point once per field as
		// point$ followed by the field's triple id.
		assertEquals(Set.of("000000_main", "extra", "point$R1.9", "point$R1.10"), templates.keySet());
		assertEquals("Shared annex: x", text(templates.get("extra")).trim());
		assertEquals("Point 1 of Points: Pressure = 7 bar", text(templates.get("point$R1.9")).trim());
		// The skipped temperature prints as blank but keeps its place as point 2 and still shows
		// the marker unit bar.
		assertEquals("Point 2 of Points: Temperature =  bar", text(templates.get("point$R1.10")).trim());
	}

	private Map<String, WorkReportTemplate> build(Map<String, String> attributes) throws Exception {
		// OrderTypes holds its definitions statically, so they are reloaded from this home before
		// every build.
		OrderTypes.init(new File(home, "definitions/order-types.tsv"));
		// No images are passed, so image fields have nothing to place.
		WorkReport report = new WorkReport().order(WorkReportHome.order("b1")).author("ana").language("en").finished(Instant.now()).attributes(attributes).images(List.of());
		return new WorkReportBuilder(WorkReportGenerator.Archetype.wrap(new Archetype(home))).workReport(report)
				.infoProvider(new WorkReportInfoProvider().workReport(report)).build();
	}

	private String text(WorkReportTemplate template) throws Exception {
		// The temp file is created inside the home, saved, and then read back.
		File docx = File.createTempFile("template", ".docx", home);
		template.save(docx);
		try (XWPFDocument document = new XWPFDocument(new FileInputStream(docx)); XWPFWordExtractor extractor = new XWPFWordExtractor(document)) {
			return extractor.getText();
		}
	}
}

/*
 * Tests the engine on its own, without a box. A static temp folder is filled with an order type
 * table, triples and a thesaurus, and OrderTypes.init loads them. The tests cover inheritance
 * across levels with merged checklists and a refused self-parent, form navigation around disabled
 * fields, and what LocalFormStore keeps and reports. One test walks every field type, then saves,
 * reloads and compares the answers. The last test checks how an Order parses its input and names
 * its store.
 */
package io.mitenix.monet.engine;

import io.mitenix.monet.engine.OrderTypes.Checklist;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.Field;
import io.mitenix.monet.engine.edition.FieldDefinition;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.FormDefinition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;
import io.mitenix.monet.engine.edition.LocalFormStore;
import io.mitenix.monet.engine.edition.editors.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class EngineTest {
	@TempDir
	static File definitions;

	@BeforeAll
	static void orderTypes() throws IOException {
		// P1 is the root. C1 is a hidden child, C2 a child with no triples of its own, and G1 a
		// grandchild through C1.
		write("order-types.tsv", """
				P1\tlabel.en\tInspection
				P1\tlabel.es\tInspeccion
				P1\tinput\tsite, client
				P1\treport.filename\t::label::
				C1\tparent\tP1
				C1\tvisible\tfalse
				C2\tparent\tP1
				G1\tparent\tC1
				""");
		// P1's triple ids run from 1 to 15 without 8, which leaves a slot for C1's added field.
		write("order-types/P1.triples", """
				P1.1\tname\ts1
				P1.1\ttype\tSection
				P1.1\ttitle.en\tSite @a
				P1.2\tname\ta
				P1.3\tname\tn
				P1.3\ttype\tNumber
				P1.3\ttitle.en\tCount for @a
				P1.4\tname\td
				P1.4\ttype\tDate
				P1.5\tname\to
				P1.5\ttype\tOption
				P1.5\tvalues.en\tx; y
				P1.6\tname\tm
				P1.6\ttype\tMultiOption
				P1.6\tthesaurus\tcolours.txt
				P1.7\tname\ts2
				P1.7\ttype\tMarker
				P1.7\toptional\ttrue
				P1.9\tname\ts3
				P1.9\ttype\tSection
				P1.10\tname\toff
				P1.11\tname\tnote
				P1.11\ttype\tNote
				P1.12\tname\timg
				P1.12\ttype\tImage
				P1.13\tname\tpkg
				P1.13\ttype\tPackage
				P1.14\tname\tsig
				P1.14\ttype\tSignature
				P1.15\tname\tv
				P1.15\ttype\tValidation
				""");
		// C1 overrides o with other values and adds x at id 8, between s2 (7) and s3 (9).
		write("order-types/C1.triples", "C1.5\tname\to\nC1.5\ttype\tOption\nC1.5\tvalues.en\tp ; q\nC1.8\tname\tx\n");
		// The blank line is dropped, so the options come out as red, green and blue.
		write("order-types/thesaurus/colours.txt", "red\ngreen\n\nblue\n");
		OrderTypes.init(new File(definitions, "order-types.tsv"));
	}

	@Test
	void order_types_inherit_the_parent_and_merge_its_checklist() throws IOException {
		OrderTypes.Record child = OrderTypes.of("C1");
		// Labels come from the parent, and the unlisted language pt yields the English label.
		assertEquals(List.of("Inspection", "Inspeccion", "Inspection"), List.of(child.label("en"), child.label("es"), child.label("pt")));
		assertEquals(List.of("site", "client"), child.input());
		assertEquals("::label::", child.reportFilename());
		assertFalse(child.visible());
		assertTrue(OrderTypes.of("P1").visible());
		Checklist checklist = child.checklist();
		// The merged checklist follows triple id order, which places C1's x between s2 and s3.
		assertEquals(List.of("s1", "a", "n", "d", "o", "m", "s2", "x", "s3", "off", "note", "img", "pkg", "sig", "v"), names(checklist));
		assertEquals("p ; q", child.triples().get(checklist.field("o")).get("values.en"));
		assertEquals(Checklist.Type.Number, checklist.field("n").type);
		// A field's marker is the nearest Section or Marker before it. s1 has none, x follows s2,
		// and v follows s3.
		assertNull(checklist.field("s1").marker());
		assertEquals("s2", checklist.field("x").marker().name);
		assertEquals("s3", checklist.field("v").marker().name);
		Checklist parentOnly = OrderTypes.of("C2").checklist();
		// C2 keeps all 14 of P1's fields, with o still carrying P1's values.
		assertEquals(14, parentOnly.fields().size());
		assertEquals("x; y", parentOnly.field("o").entries().get("values.en"));
		assertThrows(IllegalStateException.class, () -> OrderTypes.init(write("self.tsv", "B\tparent\tB\n")));
	}

	@Test
	void order_types_inherit_through_more_than_one_level() {
		OrderTypes.Record grandchild = OrderTypes.of("G1");
		assertEquals("Inspection", grandchild.label("en"));
		assertEquals(List.of("site", "client"), grandchild.input());
		assertFalse(grandchild.visible());
	}

	@Test
	void a_form_neither_loops_back_past_its_start_nor_keeps_a_cleared_image(@TempDir File tmp) throws IOException {
		LocalFormStore store = new LocalFormStore(tmp);
		// s1 is disabled before the form is built. The only field before a is s1, so prev finds
		// nothing.
		store.put("s1", FormStore.disabled);
		Form form = new Form(formDefinition("P1"), store);
		assertNull(form.field("a").prev());
		ImageEdition image = edition(form, "img", ImageEdition.class);
		image.set(file(tmp, "photo.png"), "front");
		// Setting a null file clears the image even though a label is given.
		image.set(null, "front");
		assertNull(image.get());
		assertTrue(image.isEmpty());
	}

	@Test
	void a_store_keeps_its_values_and_files_exactly(@TempDir File tmp) throws IOException {
		LocalFormStore store = new LocalFormStore(tmp);
		List<String> changed = new ArrayList<>();
		store.onModified(changed::add);
		// A newline, a tab, a trailing space and a literal backslash-n must survive save and load
		// unchanged.
		store.put("note", "line one\nline\ttwo \\n");
		store.save();
		LocalFormStore loaded = new LocalFormStore(tmp);
		loaded.load();
		assertEquals(List.of("note"), loaded.keys());
		assertEquals("line one\nline\ttwo \\n", loaded.get("note"));
		store.put("note", null);
		// Both puts are reported, including the one that clears the value with null.
		assertEquals(List.of("note", "note"), changed);
		store.put("doc", new ByteArrayInputStream("long content".getBytes()));
		// The shorter second write replaces the whole file and leaves no bytes from the first.
		store.put("doc", new ByteArrayInputStream("short".getBytes()));
		assertEquals("short", Files.readString(new File(tmp, "doc").toPath()));
		store.put("doc", null);
		assertFalse(new File(tmp, "doc").exists());
		changed.clear();
		// A file that does not exist is not stored, and no change is reported.
		store.put("img", new File(tmp, "missing.png"));
		assertTrue(changed.isEmpty());
	}

	@Test
	void a_form_walks_every_field_type_and_keeps_its_answers_across_save_and_load(@TempDir File tmp) throws IOException {
		FormDefinition definition = formDefinition("C1");
		LocalFormStore store = new LocalFormStore(new File(tmp, "store"));
		// off is disabled before the form is built, so walking the form passes over it.
		store.put("off", FormStore.disabled);
		Form form = new Form(definition, store);
		assertEquals(6, form.progress());
		Field field = form.start(Language.en);
		// The title keeps @a as written while a has no answer. After a is set, the next title
		// shows Ann.
		assertEquals("Site @a", field.title());
		edition(field, SectionEdition.class).set();
		field = field.next();
		// The field after a section shows that section's title as its header.
		assertEquals("Site @a", field.header());
		edition(field, StringEdition.class).set("Ann");
		field = field.next();
		assertEquals("Count for Ann", field.title());
		edition(field, NumberEdition.class).set(3);
		edition(field = field.next(), DateEdition.class).set(LocalDate.of(2024, 5, 1));
		OptionEdition option = edition(field = field.next(), OptionEdition.class);
		assertEquals(List.of("p", "q"), option.options());
		option.set("q");
		OptionMultipleEdition multiOption = edition(field = field.next(), OptionMultipleEdition.class);
		assertEquals(List.of("red", "green", "blue"), multiOption.options());
		multiOption.set("red", "blue");
		(field = field.next()).edition().skip();
		field = field.next();
		assertEquals("s3", field.name());
		edition(field, SectionEdition.class).set();
		field = field.next();
		assertEquals("note", field.name());
		// note follows off, but off is disabled, so prev goes back to s3.
		assertEquals("s3", field.prev().name());
		edition(field, NoteEdition.class).set("Hi", null);
		edition(field = field.next(), ImageEdition.class).set(file(tmp, "photo.png"), "front");
		PackageEdition pack = edition(field = field.next(), PackageEdition.class);
		pack.set();
		pack.get().add("b.txt", new ByteArrayInputStream("B".getBytes()));
		pack.get().add("a.txt", new ByteArrayInputStream("A".getBytes()));
		edition(field = field.next(), SignatureEdition.class).set(file(tmp, "sign.png"));
		ValidationEdition validation = edition(field = field.next(), ValidationEdition.class);
		assertFalse(form.isCompleted());
		// The first option is accept, as the reload confirms.
		validation.set(validation.options().get(0));
		// v is the last field, and answering it completes the form.
		assertFalse(field.hasNext());
		store.save();

		// A new store over the same folder shows that the answers come from disk.
		LocalFormStore loaded = new LocalFormStore(store.folder());
		loaded.load();
		Form reloaded = new Form(definition, loaded);
		assertTrue(reloaded.isCompleted());
		assertEquals(100, reloaded.progress());
		assertEquals("Ann", edition(reloaded, "a", StringEdition.class).get());
		// Numbers come back as doubles: 3 is read as 3.0.
		assertEquals(3.0, edition(reloaded, "n", NumberEdition.class).get());
		assertEquals(LocalDate.of(2024, 5, 1), edition(reloaded, "d", DateEdition.class).get());
		assertEquals("q", edition(reloaded, "o", OptionEdition.class).get());
		assertArrayEquals(new String[]{"red", "blue"}, edition(reloaded, "m", OptionMultipleEdition.class).get());
		// x reports skipped because its marker s2 was skipped.
		assertTrue(edition(reloaded, "x", StringEdition.class).isSkipped());
		assertEquals("s3", reloaded.field("s2").next().name());
		assertFalse(edition(reloaded, "s3", SectionEdition.class).isEmpty());
		// next from the disabled off reaches note directly.
		assertEquals("note", reloaded.field("off").next().name());
		assertEquals("Hi", edition(reloaded, "note", NoteEdition.class).get().label);
		ImageEdition.Image image = edition(reloaded, "img", ImageEdition.class).get();
		assertEquals("front", image.label);
		// The image is stored under the field's name, img.png, whatever the source file was
		// called.
		assertEquals("img.png", image.file.getName());
		// Package files come back in name order even though b.txt was added first.
		assertEquals(List.of("a.txt", "b.txt"), edition(reloaded, "pkg", PackageEdition.class).get().files().stream().map(File::getName).collect(Collectors.toList()));
		assertTrue(edition(reloaded, "sig", SignatureEdition.class).get().file.exists());
		assertEquals("accept", edition(reloaded, "v", ValidationEdition.class).get());
	}

	@Test
	void an_order_reads_its_input_and_its_store() {
		Order order = new Order("o1", "C1").input("{\"site\":\"Bilbao\",\"floors\":3}");
		// Non-text input values are returned as strings, for example 3 becomes "3".
		assertEquals(Map.of("site", "Bilbao", "floors", "3"), order.inputMap());
		assertTrue(new Order("o2", "C1").inputMap().isEmpty());
		// The store name defaults to the order id, and a store property overrides it.
		assertEquals("o1", order.store());
		assertEquals("shared", order.properties("{\"store\":\"shared\"}").store());
		assertTrue(order.isStoreDefined());
	}

	private static FormDefinition formDefinition(String code) {
		return new FormDefinition(OrderTypes.of(code).triples().entrySet().stream().map(e -> {
			Map<String, String> options = new HashMap<>(e.getValue());
			// Every field gets the thesaurus folder, so the MultiOption m can find colours.txt.
			options.put("thesaurus-repository", new File(definitions, "order-types/thesaurus").getPath());
			return new FieldDefinition(e.getKey().name, options);
		}).toArray(FieldDefinition[]::new));
	}

	private static <T extends Edition> T edition(Field field, Class<T> type) {
		return field.edition().as(type);
	}

	private static <T extends Edition> T edition(Form form, String name, Class<T> type) {
		return edition(form.field(name), type);
	}

	private static List<String> names(Checklist checklist) {
		return checklist.fields().stream().map(f -> f.name).collect(Collectors.toList());
	}

	private static File file(File folder, String name) throws IOException {
		// Writes a one-byte file and returns it for image and signature fields.
		return Files.write(new File(folder, name).toPath(), new byte[]{1}).toFile();
	}

	private static File write(String path, String content) throws IOException {
		File file = new File(definitions, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return file;
	}
}

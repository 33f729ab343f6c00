/*
 * Builds the fixtures shared by the box and report tests. create writes the order type table, R1's
 * triples, three docx templates and an xlsx calculation workbook into a new temp folder. order
 * gives an R1 order with site and upload inputs, and filledForm answers every R1 field through its
 * edition. text reads a PDF back as plain text, and docx writes paragraphs whose runs are split on
 * |.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import io.mitenix.monet.box.util.FormHelper;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.editors.ImageEdition;
import io.mitenix.monet.engine.edition.editors.NumberEdition;
import io.mitenix.monet.engine.edition.editors.PackageEdition;
import io.mitenix.monet.engine.edition.editors.SignatureEdition;
import io.mitenix.monet.engine.edition.editors.StringEdition;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;

/** A temp home folder (placeholders split by | across runs) with order type R1 (main template, shared and instance annexes, calculations) and N1 (no template). */
public class WorkReportHome {

	public static File create() throws IOException {
		File root = Files.createTempDirectory("monet-reports").toFile();
		File types = new File(root, "definitions/order-types");
		new File(types, "calculations").mkdirs();
		// R1 takes the inputs site and upload and declares two annexes, extra and point. Its
		// report filename pattern gives names like R1-Madrid.
		TestBox.write(root, "definitions/order-types.tsv", "R1\tlabel.en\tRevision\nR1\tinput\tsite,upload\nR1\tannexes\textra:annex,point:point\n" +
				"R1\treport.filename\t::code::-::site::\nN1\tlabel.en\tNo template\n");
		// Each entry has the form "n key value" and becomes the triple line R1.n, key, value.
		TestBox.write(root, "definitions/order-types/R1.triples", triples(
				"1 name general", "1 type Section", "1 title.en General",
				"2 name notes", "3 name count", "3 type Number", "4 name photo", "4 type Image",
				"5 name signature", "5 type Signature", "6 name remarks", "6 optional true",
				"7 name comment+extra", "8 name points", "8 type Marker", "8 title.en Points", "8 unit.symbol bar",
				"9 name pressure+point", "9 type Number", "9 annex.type instance", "9 title.en Pressure",
				"10 name temperature+point", "10 type Number", "10 annex.type instance", "10 title.en Temperature",
				"11 name files", "11 type Package", "11 optional true"));
		// :no|te|s: and :pho|to: are split across three and two runs, so replacing them needs text
		// from more than one run.
		docx(new File(types, "templates/R1.docx"), "Order :id: :code: :label: by :author: on :date:", "Site: :site:",
				"Notes: :no|te|s: end", "Count: :count:, doubled: :double:", "Remarks: [:remarks:]", "Photo: :pho|to: taken", "Signature: :signature:");
		docx(new File(types, "templates/R1$annex.docx"), "Shared annex: :comment:");
		// The $-prefixed placeholders are filled per instance: the instance index, the marker's
		// title and unit, and the field's title and value.
		docx(new File(types, "templates/R1$point.docx"), "Point :$instance.index: of :$marker.title:: :$title: = :$value: :$marker.unit.symbol:");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(new File(types, "calculations/R1.xlsx"))) {
			XSSFSheet sheet = workbook.createSheet();
			// A1 holds the :count: placeholder and B1 doubles its numeric value. The workbook name
			// double points at B1, which is how :double: becomes 6 for a count of 3.
			sheet.createRow(0).createCell(0).setCellValue(":count:");
			sheet.getRow(0).createCell(1).setCellFormula("VALUE(A1)*2");
			Name name = workbook.createName();
			name.setNameName("double");
			name.setRefersToFormula(sheet.getSheetName() + "!$B$1");
			workbook.write(out);
		}
		return root;
	}

	public static Order order(String id) {
		// The upload input is the order id plus -up, which names the upload zip later looked up by
		// the tests.
		return new Order(id, "R1").input("{\"site\":\"Madrid\",\"upload\":\"" + id + "-up\"}").properties("{\"author\":\"ana\"}");
	}

	public static Form filledForm(MonetBox box, Order order) throws IOException {
		Form form = FormHelper.create(box, order);
		File folder = Files.createTempDirectory("images").toFile();
		// The <br/> in the notes appears as a line break in the report text.
		edition(form, "notes", StringEdition.class).set("first line<br/>second line");
		edition(form, "count", NumberEdition.class).set(3);
		edition(form, "photo", ImageEdition.class).set(image(new File(folder, "p.png"), Color.ORANGE, "PHOTO"), "front");
		edition(form, "signature", SignatureEdition.class).set(image(new File(folder, "s.png"), Color.CYAN, "SIGNED"));
		edition(form, "comment+extra", StringEdition.class).set("shared text");
		edition(form, "pressure+point", NumberEdition.class).set(7);
		// Skipping temperature leaves its point annex with an empty value.
		edition(form, "temperature+point", NumberEdition.class).skip();
		// set() must create the package before get() can take files.
		edition(form, "files", PackageEdition.class).set();
		edition(form, "files", PackageEdition.class).get().add("readme.txt", new ByteArrayInputStream("hello".getBytes()));
		return form;
	}

	private static <T extends Edition> T edition(Form form, String name, Class<T> type) {
		return form.field(name).edition().as(type);
	}

	public static String text(File pdf) throws IOException {
		try (PDDocument document = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	private static File image(File file, Color color, String text) throws IOException {
		// Each image is a 200 by 100 PNG filled with the given colour, with the text drawn in
		// black.
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, 200, 100);
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, 20, 50);
		ImageIO.write(image, "png", file);
		return file;
	}

	private static String triples(String... lines) {
		StringBuilder result = new StringBuilder();
		for (String line : lines) {
			// The limit of 3 keeps spaces inside the value. For example, "8 title.en Points" gives
			// the pieces 8, title.en and Points.
			String[] split = line.split(" ", 3);
			result.append("R1.").append(split[0]).append('\t').append(split[1]).append('\t').append(split[2]).append('\n');
		}
		return result.toString();
	}

	public static void docx(File file, String... paragraphs) throws IOException {
		file.getParentFile().mkdirs();
		try (XWPFDocument document = new XWPFDocument(); OutputStream out = new FileOutputStream(file)) {
			document.createStyles();
			CTSectPr section = document.getDocument().getBody().addNewSectPr();
			// A4 size given in twentieths of a point: 11906 wide by 16838 high.
			section.addNewPgSz().setW(BigInteger.valueOf(11906));
			section.getPgSz().setH(BigInteger.valueOf(16838));
			for (String paragraph : paragraphs) {
				XWPFParagraph created = document.createParagraph();
				// Each piece between | characters becomes its own run, which lets a placeholder be
				// split across runs.
				for (String run : paragraph.split("\\|")) created.createRun().setText(run);
			}
			document.write(out);
		}
	}
}

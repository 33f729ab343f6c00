/*
 * Values are stored by name in texts or images, never in both, since each set removes the name
 * from the other map. save loads the template file, replaces the placeholders in the body, headers
 * and footers, and writes the result to the destination, so the template file is only read.
 * Matching works on the joined text of a paragraph's runs, so a placeholder split across runs is
 * still found, and the replacement takes the formatting of the run where the placeholder begins.
 * extraInfo and the main-template flag are only held here for callers to use.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.alexandria.office.components.ImageView;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A docx template whose :name: placeholders take text or images; they are filled when it is saved.
 */
public class WorkReportTemplate {
	private final String name;
	private final File file;
	private final Map<String, String> texts = new LinkedHashMap<>();
	private final Map<String, ImageView> images = new LinkedHashMap<>();
	/**
	 * Returned as is by extraInfo, so callers add their entries to it directly.
	 */
	private final Map<String, String> extraInfo = new HashMap<>();
	private boolean mainTemplate;

	public WorkReportTemplate(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public String name() {
		return name;
	}

	public File file() {
		return file;
	}

	public Map<String, String> extraInfo() {
		return extraInfo;
	}

	public void setAsMainTemplate() {
		mainTemplate = true;
	}

	public boolean isMainTemplate() {
		return mainTemplate;
	}

	/**
	 * A template is empty when its file is missing or no value has been set, e.g. an existing file
	 * with no set calls is still empty.
	 */
	public boolean empty() {
		return !file.exists() || (texts.isEmpty() && images.isEmpty());
	}

	public boolean contains(String name) {
		return texts.containsKey(name) || images.containsKey(name);
	}

	public boolean containsImage(String name) {
		return images.containsKey(name);
	}

	/**
	 * A null text is stored as an empty string, so its placeholder is removed rather than printed
	 * as null.
	 */
	public void set(String name, String value) {
		images.remove(name);
		texts.put(name, value != null ? value : "");
	}

	public void set(String name, ImageView image) {
		texts.remove(name);
		images.put(name, image);
	}

	public void save(File destination) throws IOException {
		// The template file is loaded anew on each call, so save can be called repeatedly with
		// different destinations.
		try (InputStream in = new FileInputStream(file); XWPFDocument document = new XWPFDocument(in)) {
			fill(document);
			document.getHeaderList().forEach(this::fill);
			document.getFooterList().forEach(this::fill);
			try (OutputStream out = new FileOutputStream(destination)) {
				document.write(out);
			}
		}
	}

	private void fill(IBody body) {
		// Loops over a copy of the element list so that changes made while filling cannot disturb
		// the loop; each table cell is passed back to this method as a body of its own, which also
		// reaches nested tables.
		for (IBodyElement element : new ArrayList<>(body.getBodyElements())) {
			if (element instanceof XWPFParagraph) fill((XWPFParagraph) element);
			else if (element instanceof XWPFTable)
				for (XWPFTableRow row : ((XWPFTable) element).getRows())
					for (XWPFTableCell cell : row.getTableCells()) fill(cell);
		}
	}

	private void fill(XWPFParagraph paragraph) {
		// A paragraph without a colon cannot hold a placeholder and is skipped; texts are replaced
		// before images, each in the order the names were set.
		if (!paragraph.getText().contains(":")) return;
		texts.forEach((name, value) -> replace(paragraph, ":" + name + ":", value, null));
		images.forEach((name, image) -> replace(paragraph, ":" + name + ":", "", image));
	}

	private void replace(XWPFParagraph paragraph, String placeholder, String value, ImageView image) {
		int from = 0, start;
		// The text is rebuilt after each replacement because the runs have changed; the search
		// resumes after the inserted value, so a value containing its own placeholder is not
		// replaced again, e.g. :a: found at 4 and replaced by xy resumes at 6.
		while ((start = textOf(paragraph).indexOf(placeholder, from)) >= 0) {
			replace(paragraph, start, start + placeholder.length(), value, image);
			from = start + value.length();
		}
	}

	private static String textOf(XWPFParagraph paragraph) {
		StringBuilder result = new StringBuilder();
		paragraph.getRuns().forEach(r -> result.append(r.text()));
		return result.toString();
	}

	/**
	 * offset is the position of the current run within the paragraph text. The run where the
	 * placeholder starts keeps its text before start, then the value, then, for text values,
	 * whatever followed end in that run; each later run the placeholder touches keeps only its
	 * part after end, possibly left empty. Example: runs "Hi :na" and "me: !" with :name: at 3 to
	 * 9 become "Hi " plus the value, and " !".
	 */
	private void replace(XWPFParagraph paragraph, int start, int end, String value, ImageView image) {
		List<XWPFRun> runs = new ArrayList<>(paragraph.getRuns());
		int offset = 0, first = -1;
		String rest = "";
		for (int i = 0; i < runs.size() && offset < end; i++) {
			String text = runs.get(i).text();
			int runEnd = offset + text.length();
			if (runEnd > start) {
				String suffix = runEnd > end ? text.substring(end - offset) : "";
				if (first < 0) {
					first = i;
					// For an image, the text after the placeholder in the first run is held back
					// in rest so the picture can sit between the text before and after it.
					rest = image != null ? suffix : "";
					write(runs.get(i), text.substring(0, start - offset) + value + (image == null ? suffix : ""));
				} else write(runs.get(i), suffix);
			}
			offset = runEnd;
		}
		if (image == null) return;
		// The picture goes into a new run right after the first run, and the held-back text into
		// another run after the picture; suffixes of later runs already come after it.
		addPicture(paragraph.insertNewRun(first + 1), image);
		if (!rest.isEmpty()) write(paragraph.insertNewRun(first + 2), rest);
	}

	/**
	 * Removes the run's text, break and tab elements but keeps its formatting, then writes the
	 * text line by line with a break between lines; split with -1 keeps trailing empty lines, so
	 * "a\n" gives "a" followed by a break.
	 */
	private static void write(XWPFRun run, String text) {
		CTR ctr = run.getCTR();
		while (ctr.sizeOfTArray() > 0) ctr.removeT(0);
		while (ctr.sizeOfBrArray() > 0) ctr.removeBr(0);
		while (ctr.sizeOfTabArray() > 0) ctr.removeTab(0);
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) run.addBreak();
			run.setText(lines[i]);
		}
	}

	private static void addPicture(XWPFRun run, ImageView image) {
		byte[] bytes = image.image().bytes();
		// Bytes starting with FF D8 are embedded as JPEG, and any other bytes as PNG.
		boolean jpeg = bytes.length > 1 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
		try {
			// Width and height are passed through Units.toEMU, which reads them as points.
			run.addPicture(new ByteArrayInputStream(bytes), jpeg ? Document.PICTURE_TYPE_JPEG : Document.PICTURE_TYPE_PNG,
					jpeg ? "image.jpg" : "image.png", Units.toEMU(image.width()), Units.toEMU(image.height()));
		} catch (Exception e) {
			// Any failure, such as unreadable picture bytes, is rethrown unchecked and ends the
			// save.
			throw new IllegalStateException("Could not add image: " + e.getMessage(), e);
		}
	}
}

// Stand-in for the Alexandria framework's PdfBuilder (not served by any registry):
// converts a docx into a PDF through xdocreport's POI XWPF to PDF converter.
package io.mitenix.alexandria.office;

import fr.opensagres.poi.xwpf.converter.pdf.PdfConverter;
import fr.opensagres.poi.xwpf.converter.pdf.PdfOptions;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfBuilder {
	private final File docx;

	private PdfBuilder(File docx) {
		this.docx = docx;
	}

	public static PdfBuilder create(File docx) {
		return new PdfBuilder(docx);
	}

	public void save(File pdf) throws IOException {
		try (InputStream in = new FileInputStream(docx); XWPFDocument document = new XWPFDocument(in); OutputStream out = new FileOutputStream(pdf)) {
			PdfConverter.getInstance().convert(document, out, PdfOptions.create());
		}
	}
}

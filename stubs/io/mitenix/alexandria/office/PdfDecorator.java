// Stand-in for the Alexandria framework's PdfDecorator (not served by any registry):
// sets a PdfMetadata on a PDF's document information and saves it, through PDFBox.
package io.mitenix.alexandria.office;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class PdfDecorator {
	private final File pdf;
	private PdfMetadata metadata;

	public PdfDecorator(File pdf) {
		this.pdf = pdf;
	}

	public PdfDecorator setMetadata(PdfMetadata metadata) {
		this.metadata = metadata;
		return this;
	}

	public void save(File destination) throws IOException {
		try (PDDocument document = Loader.loadPDF(Files.readAllBytes(pdf.toPath())); OutputStream out = Files.newOutputStream(destination.toPath())) {
			PDDocumentInformation information = document.getDocumentInformation();
			metadata.values.forEach(information::setCustomMetadataValue);
			document.save(out);
		}
	}
}

// Stand-in for the Alexandria framework's PdfMerger (not served by any registry):
// appends PDF files and merges them, in order, into one, through PDFBox.
package io.mitenix.alexandria.office;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfMerger {
	private final List<File> files = new ArrayList<>();

	public PdfMerger append(File pdf) {
		files.add(pdf);
		return this;
	}

	public void merge(File destination) throws IOException {
		PDFMergerUtility merger = new PDFMergerUtility();
		for (File file : files) merger.addSource(file);
		merger.setDestinationFileName(destination.getAbsolutePath());
		merger.mergeDocuments(IOUtils.createMemoryOnlyStreamCache());
	}
}

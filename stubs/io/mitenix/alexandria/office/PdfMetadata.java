// Stand-in for the Alexandria framework's PdfMetadata (not served by any registry):
// the document information entries to set on a PDF (Creator, Producer, Author and custom keys).
package io.mitenix.alexandria.office;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class PdfMetadata {
	final Map<String, String> values = new LinkedHashMap<>();

	public PdfMetadata(File pdf) {
	}

	public void setCreator(String creator) {
		setCustomValue("Creator", creator);
	}

	public void setProducer(String producer) {
		setCustomValue("Producer", producer);
	}

	public void setAuthor(String author) {
		setCustomValue("Author", author);
	}

	public void setCustomValue(String key, String value) {
		values.put(key, value);
	}
}

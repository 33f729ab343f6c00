/*
 * Edits a signature field, stored like an image as an array of an empty label and the file; only
 * the file is read back.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.io.File;
import java.util.Map;

public class SignatureEdition extends Edition {

	public SignatureEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public Signature get() {
		Object o = store.get(name);
		// Slot 1 holds the file, and any non-array value, including null, reads as no signature.
		return o instanceof Object[] ? new Signature((File) ((Object[]) o)[1]) : null;
	}

	// The store keeps a file only beside a value: an empty one
	public void set(File file) {
		store.put(name, file != null ? new Object[]{"", file} : null);
	}

	public static class Signature {
		public final File file;

		public Signature(File file) {
			this.file = file;
		}
	}
}

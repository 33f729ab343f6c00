/*
 * Edits an image field whose stored value is either a bare label string or a two-slot array of
 * label and file.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.io.File;
import java.util.Map;

public class ImageEdition extends Edition {

	public ImageEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public Image get() {
		Object o = store.get(name);
		// A plain string yields an image with that label and no file.
		if (o instanceof String) return new Image((String) o, null);
		if (o instanceof Object[]) return new Image((Object[]) o);
		return null;
	}

	public void set(File file, String label) {
		if (file == null) {
			store.put(name, null);
			return;
		}
		// Slot 0 is the label, never null here, and slot 1 is the file; Image(Object[]) reads the
		// slots in the same order.
		store.put(name, new Object[]{label != null ? label : "", file});
	}

	public static class Image {
		public final String label;
		public final File file;

		public Image(String label, File file) {
			this.label = label;
			this.file = file;
		}

		public Image(Object[] o) {
			this((String) o[0], (File) o[1]);
		}
	}
}

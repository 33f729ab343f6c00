/*
 * Stores a note under this edition's name in the form store, either as a bare label string or as a
 * label-and-file array, and get rebuilds a Note from whichever shape it finds.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.io.File;
import java.util.Map;

public class NoteEdition extends Edition {

	public NoteEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public Note get() {
		Object o = store.get(name);
		if (o instanceof String) return new Note((String) o, null);
		if (o instanceof Object[]) return new Note((Object[]) o);
		// Any other stored value, null included, gives null.
		return null;
	}

	public void set(Note note) {
		set(note.label, note.file);
	}

	public void set(String label, File file) {
		// A null label becomes an empty string, so index 0 stays a String.
		store.put(name, new Object[]{label != null ? label : "", file});
	}

	public void set(String label) {
		store.put(name, label);
	}

	public static class Note {
		public final String label;
		public final File file;

		public Note(String label, File file) {
			this.label = label;
			this.file = file;
		}

		public Note(Object[] o) {
			this((String) o[0], (File) o[1]);
		}
	}
}

/*
 * Edits a package field: a folder named after the field inside the local form store's folder,
 * whose files Package lists and adds.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;
import io.mitenix.monet.engine.edition.LocalFormStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PackageEdition extends Edition {

	public PackageEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public Package get() {
		return new Package(folder());
	}

	public void set() {
		folder().mkdirs();
		// The field's own name is stored as its value, which marks the package as set.
		store.put(name, name);
	}

	private File folder() {
		// Throws ClassCastException unless the store is a LocalFormStore.
		return new File(((LocalFormStore) store).folder(), name);
	}

	public static class Package {
		private final File folder;

		public Package(File folder) {
			this.folder = folder;
		}

		public List<File> files() {
			File[] files = folder.listFiles(File::isFile);
			// listFiles gives null when the folder is missing or unreadable, so this returns an
			// empty list.
			if (files == null) return List.of();
			Arrays.sort(files);
			return List.of(files);
		}

		public void add(String name, InputStream stream) throws IOException {
			// A file with the same name is replaced, and the stream is left open for the caller to
			// close.
			Files.copy(stream, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}

/*
 * Edits a single-choice field whose choices come from its options; ValidationEdition extends it
 * and OptionMultipleEdition reuses optionsOf.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OptionEdition extends Edition {

	public OptionEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public List<String> options() {
		return optionsOf(options, language);
	}

	public String get() {
		// The cast throws ClassCastException if the stored value is not a String.
		return (String) value();
	}

	public void set(String value) {
		store.put(name, value);
	}

	// values.<lang> (;-separated), or the lines of the thesaurus file the field names
	static List<String> optionsOf(Map<String, String> options, Language language) {
		String thesaurus = options.get("thesaurus");
		// With "thesaurus" set, the file is looked up in the "thesaurus-repository" folder and
		// values.<lang> is ignored; for example " yes; no;;" gives [yes, no] after trimming and
		// dropping blanks.
		return (thesaurus != null ? linesOf(new File(options.get("thesaurus-repository"), thesaurus)) : Stream.of(options.getOrDefault("values." + language.name(), "").split(";")))
				.map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
	}

	private static Stream<String> linesOf(File file) {
		try {
			return Files.readAllLines(file.toPath()).stream();
		} catch (IOException e) {
			Logger.error(e);
			return Stream.empty();
		}
	}
}

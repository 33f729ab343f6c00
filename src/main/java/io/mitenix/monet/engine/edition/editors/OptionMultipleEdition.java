/*
 * Edits a multiple-choice field and keeps all chosen values in the store as one string joined with
 * ";".
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class OptionMultipleEdition extends Edition {
	private static final String Separator = ";";

	public OptionMultipleEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public List<String> options() {
		return OptionEdition.optionsOf(options, language);
	}

	public String[] get() {
		Object value = value();
		// Unset or non-string values read as no choices.
		if (!(value instanceof String)) return new String[0];
		return Stream.of(((String) value).split(Separator)).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	public void set(String... values) {
		// set("a", "b") stores "a;b", which get splits back into two values; set() stores "" and
		// reads as empty, and a value holding ";" comes back split.
		store.put(name, String.join(Separator, values));
	}
}

/*
 * Edits a free-text field by writing a string under the field name and reading it back with a
 * cast.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.util.Map;

public class StringEdition extends Edition {

	public StringEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public String get() {
		// Throws ClassCastException for a non-string value.
		return (String) value();
	}

	public void set(String value) {
		store.put(name, value);
	}
}

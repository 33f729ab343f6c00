/*
 * Edits a date field by writing a LocalDate under the field name, and can carry an optional Future
 * or Past mode.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.time.LocalDate;
import java.util.Map;

public class DateEdition extends Edition {

	public DateEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	public LocalDate get() {
		Object value = value();
		// Any value that is not a LocalDate reads as null.
		return value instanceof LocalDate ? (LocalDate) value : null;
	}

	public void set(LocalDate value) {
		store.put(name, value);
	}

	public Mode mode() {
		String mode = options.get("mode");
		// Null without a "mode" option, and text other than Future or Past throws
		// IllegalArgumentException.
		return mode != null ? Mode.valueOf(mode) : null;
	}

	public enum Mode {Future, Past}
}

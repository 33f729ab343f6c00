/*
 * Edits a section header field: set marks it with "true", and skipping it marks every field of its
 * section as skipped in the same store.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;
import io.mitenix.monet.engine.edition.Section;

import java.util.Map;

public class SectionEdition extends Edition {
	/**
	 * Its field names are the store keys that skip overwrites.
	 */
	private final Section section;

	public SectionEdition(String name, FormStore store, Map<String, String> options, Section section, Language language) {
		super(name, store, options, language);
		this.section = section;
	}

	public void set() {
		store.put(name, Boolean.TRUE.toString());
	}

	// A skipped section skips its fields too, so that the form can be completed
	@Override
	public void skip() {
		section.fields().forEach(f -> store.put(f.name, FormStore.skipped));
	}
}

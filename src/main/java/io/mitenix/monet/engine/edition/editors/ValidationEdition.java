/*
 * A choice field whose choices are always "accept" and "reject", ignoring any configured values or
 * thesaurus; reading and writing come from OptionEdition.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.util.List;
import java.util.Map;

public class ValidationEdition extends OptionEdition {
	private static final List<String> Options = List.of("accept", "reject");

	public ValidationEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
	}

	@Override
	public List<String> options() {
		return Options;
	}
}

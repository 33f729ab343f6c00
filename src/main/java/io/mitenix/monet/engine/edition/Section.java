/*
 * Groups field definitions in one language, and takes its title from the first field's
 * "title.<language>" option.
 */
package io.mitenix.monet.engine.edition;

import java.util.List;

public class Section {
	private final List<FieldDefinition> fields;
	private final Language language;

	public Section(List<FieldDefinition> fields, Language language) {
		this.fields = fields;
		this.language = language;
	}

	public List<FieldDefinition> fields() {
		return fields;
	}

	public String title() {
		// The title is empty when there are no fields or that option is absent.
		return fields.isEmpty() ? "" : fields.get(0).get("title." + language.name());
	}
}

/*
 * Fixed, ordered list of field definitions for a form, read by position.
 */
package io.mitenix.monet.engine.edition;

import java.util.List;

public class FormDefinition {

	private final List<FieldDefinition> fields;

	public FormDefinition(FieldDefinition... fields) {
		// List.of copies the array into an unmodifiable list and rejects null elements.
		this.fields = List.of(fields);
	}

	public int size() {
		return this.fields.size();
	}

	public List<FieldDefinition> fields() {
		return this.fields;
	}

	public FieldDefinition at(int index) {
		return this.fields.get(index);
	}
}

/*
 * Wraps one form field's name and raw options, and reads the field type from the "type" option.
 */
package io.mitenix.monet.engine.edition;

import java.util.Map;

public class FieldDefinition {
	public final String name;
	public final FieldType type;
	public final Map<String, String> options;

	public FieldDefinition(String name, Map<String, String> options) {
		this.name = name;
		// An absent "type" option means String, and an unknown type name throws
		// IllegalArgumentException.
		this.type = FieldType.valueOf(options.getOrDefault("type", FieldType.String.name()));
		this.options = options;
	}

	public String get(String key) {
		return options.getOrDefault(key, "");
	}
}

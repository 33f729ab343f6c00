/*
 * Exposes a numeric form field whose bounds and default come from the options map, and turns
 * string values read from the store into Double so get can unbox them.
 */
package io.mitenix.monet.engine.edition.editors;

import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.util.Map;

public class NumberEdition extends Edition {
	private final double min;
	private final double max;
	private final double defaultValue;

	public NumberEdition(String name, FormStore store, Map<String, String> options, Language language) {
		super(name, store, options, language);
		// Absent options fall back to a 0 to 99999999 range, with the default equal to min, so
		// without options defaultValue is 0.0.
		this.min = Double.parseDouble(options.getOrDefault("value-min", "0"));
		this.max = Double.parseDouble(options.getOrDefault("value-max", "99999999"));
		this.defaultValue = Double.parseDouble(options.getOrDefault("value-default", String.valueOf(min)));
	}

	public double get() {
		return (double) value();
	}

	@Override
	public Object value() {
		Object value = super.value();
		// A non-empty string is parsed, so "2.5" becomes 2.5; other values pass through unchanged.
		if (value instanceof String && !isEmpty(value)) return Double.valueOf((String) value);
		return value;
	}

	public void set(double value) {
		store.put(name, value);
	}

	public double defaultValue() {
		return defaultValue;
	}

	public double min() {
		return min;
	}

	public double max() {
		return max;
	}
}

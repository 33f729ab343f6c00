/*
 * Base for one named entry of a form, reading its value from a shared FormStore and writing to it
 * under the entry's name. Besides real answers the store can hold the markers skipped, hidden and
 * disabled, and the checks compare them by identity. init returns the edition unchanged, and as
 * casts it to a concrete subclass.
 */
package io.mitenix.monet.engine.edition;

import java.util.Map;

public abstract class Edition {
	protected final String name;
	protected final FormStore store;
	protected final Map<String, String> options;
	protected final Language language;

	public Edition(String name, FormStore store, Map<String, String> options, Language language) {
		this.name = name;
		this.store = store;
		this.options = options;
		this.language = language;
	}

	public String name() {
		return name;
	}

	public Edition init() {
		return this;
	}

	public Object value() {
		return store.get(name);
	}

	public boolean isNull() {
		return value() == null;
	}

	public boolean isEmpty() {
		return isEmpty(value());
	}

	// Markers count as empty: they are not answers
	protected boolean isEmpty(Object value) {
		// Any value whose toString is empty also counts as empty, while e.g. 0 does not.
		return value == null || value == FormStore.skipped || value == FormStore.hidden || value == FormStore.disabled || value.toString().isEmpty();
	}

	public boolean isOptional() {
		// A missing option, or any value other than true in any letter case, means the entry is
		// not optional.
		return Boolean.parseBoolean(options.get("optional"));
	}

	public boolean isSkipped() {
		return store.get(name) == FormStore.skipped;
	}

	public boolean isHidden() {
		return store.get(name) == FormStore.hidden;
	}

	public boolean isDisabled() {
		return store.get(name) == FormStore.disabled;
	}

	public void skip() {
		// Writes the skipped marker, replacing any answer held under this name.
		store.put(name, FormStore.skipped);
	}

	public <T extends Edition> T as(Class<T> type) {
		// Throws ClassCastException when this edition is not of the given type.
		return type.cast(this);
	}
}

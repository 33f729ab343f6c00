/*
 * Contract for a keyed store of form values, with listeners that receive a key through onModified
 * and shared sentinel constants for fields that hold no ordinary answer.
 */
package io.mitenix.monet.engine.edition;

import java.util.List;
import java.util.function.Consumer;

public interface FormStore {

	// Marker values stored for fields that are skipped, hidden or disabled
	Object skipped = createSkipped();
	Object hidden = createHidden();
	Object disabled = createDisabled();

	private static Object createSkipped() {
		return "\u0018\u0018";
	}

	private static Object createHidden() {
		return "\u0018\u0019";
	}

	private static Object createDisabled() {
		return "\u0018\u001A";
	}

	List<String> keys();

	Object get(String key);

	void put(String key, Object value);

	int size();

	void onModified(Consumer<String> listener);
}

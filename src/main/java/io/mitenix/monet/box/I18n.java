/*
 * Supplies no translations: dictionaries returns an empty, immutable map.
 */
package io.mitenix.monet.box;

import java.util.Map;

public class I18n {

	public static Map<String, Map<String, String>> dictionaries() {
		return Map.of();
	}
}

// Stand-in for the Alexandria framework's own dictionaries (not served by any registry):
// the words the UI stand-in itself shows.
package io.mitenix.alexandria;

import java.util.Map;

public class I18n {
	public static Map<String, Map<String, String>> dictionaries() {
		return Map.of("es", Map.of("Upload", "Subir"), "pt", Map.of("Upload", "Carregar"));
	}
}

// Stand-in for the Alexandria framework's TranslatorService (not served by any registry):
// dictionaries by language (language -> text -> translation); a text without one stays as it is.
package io.mitenix.alexandria.ui.services;

import java.util.HashMap;
import java.util.Map;

public class TranslatorService {
	private final Map<String, Map<String, String>> dictionaries = new HashMap<>();

	public void addAll(Map<String, Map<String, String>> dictionaries) {
		dictionaries.forEach((language, words) -> this.dictionaries.computeIfAbsent(language, k -> new HashMap<>()).putAll(words));
	}

	public String translate(String text, String language) {
		return dictionaries.getOrDefault(language, Map.of()).getOrDefault(text, text);
	}
}

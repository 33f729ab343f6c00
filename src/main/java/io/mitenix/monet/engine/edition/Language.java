/*
 * Supported language codes; from matches a name exactly and falls back to en for unknown or null
 * input.
 */
package io.mitenix.monet.engine.edition;

import java.util.Arrays;

public enum Language {
	es, en, pt, us, mx;

	public static Language from(String language) {
		return Arrays.stream(Language.values()).filter(l -> l.name().equals(language)).findFirst().orElse(en);
	}
}

/*
 * Keeps the values that contain the text, ignoring case; a null or empty text returns the given
 * list itself, unfiltered.
 */
package io.mitenix.monet.box.util;

import java.util.List;
import java.util.stream.Collectors;

public class SearchHelper {

	public static List<String> filter(List<String> values, String text) {
		if (text == null || text.isEmpty()) return values;
		String condition = text.toLowerCase();
		return values.stream().filter(v -> v.toLowerCase().contains(condition)).collect(Collectors.toList());
	}
}

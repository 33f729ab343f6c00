/*
 * Serializes any object to indented JSON with one shared Gson built from the library's Json
 * builder.
 */
package io.mitenix.monet.messaging.emails.util;

import com.google.gson.Gson;
import io.mitenix.alexandria.Json;

public class JsonPretty {
	private static final Gson gson = Json.builder().setPrettyPrinting().create();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}

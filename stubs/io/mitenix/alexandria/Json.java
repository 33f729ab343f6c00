// Stand-in for the Alexandria framework's Json helper (not served by any registry):
// handed on to Gson, with ISO text adapters for Instant and LocalDateTime (Java 17 closes java.time to reflection).
package io.mitenix.alexandria;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.function.Function;

public class Json {
	private static final Gson gson = builder().create();

	public static GsonBuilder builder() {
		return new GsonBuilder().registerTypeAdapter(Instant.class, isoAdapter(Instant::parse))
				.registerTypeAdapter(LocalDateTime.class, isoAdapter(LocalDateTime::parse));
	}

	private static <T> TypeAdapter<T> isoAdapter(Function<String, T> parser) {
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				out.value(value.toString());
			}

			@Override
			public T read(JsonReader in) throws IOException {
				return parser.apply(in.nextString());
			}
		}.nullSafe();
	}

	public static String toString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T fromString(String json, Type type) {
		return gson.fromJson(json, type);
	}
}

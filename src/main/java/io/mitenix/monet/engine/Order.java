/*
 * Holds an order's id, code and dates together with two JSON strings, input and properties, each
 * encoding a flat map of strings. The maps are parsed again on every read, so changes to a
 * returned map are not written back; the string setters are the only way to change them. store
 * falls back to the order id when no store property is set.
 */
package io.mitenix.monet.engine;

import com.google.gson.reflect.TypeToken;
import io.mitenix.alexandria.Json;

import java.lang.reflect.Type;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

public class Order {
	/**
	 * Gson type token for a map of strings, needed because the map's generic types are erased at
	 * runtime.
	 */
	private static final Type StringMap = new TypeToken<Map<String, String>>() {}.getType();
	private final String id;
	private final String code;
	private String input;
	private String properties;
	private Instant createDate;
	private Instant scheduleDate;
	private Instant dueDate;

	public Order(String id, String code) {
		this.id = id;
		this.code = code;
	}

	public String id() {
		return id;
	}

	public String code() {
		return code;
	}

	public String input() {
		return input;
	}

	public Order input(String input) {
		this.input = input;
		return this;
	}

	public Map<String, String> inputMap() {
		return mapOf(input);
	}

	public String properties() {
		return properties;
	}

	public Order properties(String properties) {
		this.properties = properties;
		return this;
	}

	public String property(String name) {
		// Parses the whole properties string on each call; null properties give null for every
		// name.
		return mapOf(properties).get(name);
	}

	public String store() {
		// For example, properties {"store":"S1"} give S1, while no properties give the order id.
		return isStoreDefined() ? property("store") : id;
	}

	public boolean isStoreDefined() {
		return property("store") != null;
	}

	public Instant createDate() {
		return createDate;
	}

	public Order createDate(Instant createDate) {
		this.createDate = createDate;
		return this;
	}

	public Instant scheduleDate() {
		return scheduleDate;
	}

	public Order scheduleDate(Instant scheduleDate) {
		this.scheduleDate = scheduleDate;
		return this;
	}

	public Instant dueDate() {
		return dueDate;
	}

	public Order dueDate(Instant dueDate) {
		this.dueDate = dueDate;
		return this;
	}

	private static Map<String, String> mapOf(String json) {
		// Null JSON, or a null parse result, gives an empty LinkedHashMap, so callers always get a
		// map.
		Map<String, String> result = json != null ? Json.fromString(json, StringMap) : null;
		return result != null ? result : new LinkedHashMap<>();
	}
}

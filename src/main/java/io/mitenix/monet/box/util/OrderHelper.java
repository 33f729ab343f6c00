/*
 * Helpers that merge a form's values with an order's inputs, substitute "::key::" placeholders in
 * text, supply default values for checklist fields and read files into Resources. Form values win
 * over inputs with the same key.
 */
package io.mitenix.monet.box.util;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.box.ui.displays.templates.CheckListWizardStep;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes.Checklist;
import io.mitenix.monet.engine.edition.Form;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import static java.util.stream.Collectors.toMap;

public class OrderHelper {
	public static final String SEP = "_";

	public static Map<String, String> valuesOf(Order order, Form form) {
		// LinkedHashMap keeps the form values first and appends the inputs after them.
		final Map<String, String> result = new LinkedHashMap<>();
		FormHelper.values(form).forEach((k, v) -> result.put(k, FormHelper.valueOf(v)));
		addInputs(order, result);
		return result;
	}

	public static Object defaultValue(Checklist.Field check) {
		Checklist.Type type = check.type;
		if (type == Checklist.Type.Image) {
			// An Image default is [placeholder image, ""] and a Note default is ["", placeholder
			// image]; spaces are removed from the name, so "Front Door" gives "FrontDoor.png".
			Resource empty = new Resource(check.name.replace(" ", "") + ".png", CheckListWizardStep.class.getResourceAsStream("/empty.png"));
			return List.of(empty, "");
		} else if (type == Checklist.Type.Note) {
			Resource empty = new Resource(check.name.replace(" ", "") + ".png", CheckListWizardStep.class.getResourceAsStream("/empty.png"));
			return List.of("", empty);
		} else if (type == Checklist.Type.Package)
			return Collections.emptyList();
		else if (type == Checklist.Type.MultiOption)
			return Collections.emptyList();
		// Any other field type has no default.
		return null;
	}

	private static String placeOf(String s) {
		return s.replace(".", "-");
	}

	public static String replaceVariables(String s, Map<String, String> variables) {
		if (s == null) return null;
		// Turns the two characters backslash and n into an HTML line break before variables are
		// substituted.
		s = s.replace("\\n", "<br/>");
		for (Map.Entry<String, String> entry : variables.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// For example "City: ::city::" with city=Paris becomes "City: Paris"; a null value
			// makes replace throw.
			s = s.replace("::" + key + "::", value);
		}
		return s;
	}

	public static String replaceInputs(Order order, String s) {
		return replaceVariables(s, order.inputMap().entrySet().stream().collect(toMap(Entry::getKey, e -> String.valueOf(e.getValue()))));
	}

	/**
	 * Logs and returns null when the file cannot be read, so callers must handle null.
	 */
	public static Resource resourceOf(File file) {
		try {
			return new Resource(file.getName(), Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			Logger.error(e);
		}
		return null;
	}

	private static void addInputs(Order order, Map<String, String> result) {
		order.inputMap().forEach((k, v) -> {
			// Skips keys already filled from the form so inputs never overwrite them.
			if (result.containsKey(k)) return;
			result.put(k, v);
		});
	}

}

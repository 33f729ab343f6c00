/*
 * Fills a subject and body template whose placeholders are {word} names, using values set earlier;
 * the values stay on the object across calls.
 */
package io.mitenix.monet.messaging;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationTemplate {
	private static final Pattern Property = Pattern.compile("\\{(\\w+)}");
	private final String subject;
	private final String body;
	private final Map<String, String> values = new HashMap<>();

	public NotificationTemplate(String subject, String body) {
		this.subject = subject;
		this.body = body;
	}

	public Set<String> properties() {
		Set<String> properties = new LinkedHashSet<>();
		// Names are gathered from the subject and then the body without repeats, so "Hi {name}"
		// and "{name}, order {id}" give [name, id].
		Property.matcher(subject + "\n" + body).results().forEach(r -> properties.add(r.group(1)));
		return properties;
	}

	public NotificationTemplate set(String property, String value) {
		values.put(property, value);
		return this;
	}

	public String subject() {
		return fill(subject);
	}

	public String body() {
		return fill(body);
	}

	private String fill(String text) {
		// Unknown names stay as written, and quoteReplacement keeps "$" and "\" in values literal.
		return Property.matcher(text).replaceAll(r -> Matcher.quoteReplacement(values.getOrDefault(r.group(1), r.group())));
	}
}

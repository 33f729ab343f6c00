// Stand-in for the Alexandria framework's rendering (not served by any registry):
// a tiny HTML writer shared by the displays' render methods; forms post an operation
// (and a value or a file) to the display's route.
package io.mitenix.alexandria.ui.displays;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.ui.resources.AssetResourceLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("rawtypes")
public class Html {
	private final StringBuilder out = new StringBuilder();

	public static String escape(String text) {
		if (text == null) return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public Html add(String raw) {
		out.append(raw);
		return this;
	}

	public Html text(String text) {
		out.append(escape(text));
		return this;
	}

	public Html open(Display display, String tag) {
		Class<?> type = display.getClass();
		while (!type.getName().startsWith("io.mitenix.alexandria.")) type = type.getSuperclass();
		String css = display.getClass().getSimpleName().toLowerCase() + (type != display.getClass() ? " " + type.getSimpleName().toLowerCase() : "");
		return add("<" + tag + " id=\"" + escape(display.id()) + "\" class=\"" + css + "\">");
	}

	public Html close(String tag) {
		return add("</" + tag + ">");
	}

	public Html children(Display display) {
		for (Object child : display.children()) ((Display) child).html(this);
		return this;
	}

	public Html form(Display display, String operation, boolean multipart) {
		add("<form method=\"post\" action=\"" + escape(display.route()) + "\"" + (multipart ? " enctype=\"multipart/form-data\"" : "") + ">");
		return input("hidden", "operation", operation, "");
	}

	public Html input(String type, String name, String value, String attributes) {
		return add("<input type=\"" + type + "\" name=\"" + name + "\" value=\"" + escape(value) + "\"" + attributes + ">");
	}

	private Html openButton(boolean disabled, String css) {
		return add("<button type=\"submit\"" + (css != null ? " class=\"" + css + "\"" : "") + (disabled ? " disabled" : "") + ">");
	}

	public Html submit(String label, boolean disabled, String css) {
		return openButton(disabled, css).text(label).add("</button>");
	}

	public Html button(Display display, String operation, String value, String label, boolean disabled, String css) {
		form(display, operation, false);
		if (value != null) input("hidden", "value", value, "");
		return submit(label, disabled, css).close("form");
	}

	// a one-field form: the display's value (an input, or a text area for type "textarea") and an OK button
	public Html editor(Display display, String operation, String type, String value, String attributes) {
		open(display, "div").form(display, operation, false);
		attributes += display.readonly() ? " disabled" : "";
		if (type.equals("textarea")) add("<textarea name=\"value\"" + attributes + ">").text(value).add("</textarea>");
		else input(type, "value", value, attributes);
		return submit("OK", display.readonly(), null).close("form").close("div");
	}

	// a child display shown as a button that posts "select" with the child's name
	public Html entry(Display display, Display child, String css, boolean disabled) {
		if (!child.isVisible()) return this;
		form(display, "select", false).input("hidden", "value", child.name(), "");
		openButton(disabled, css);
		child.html(this);
		return add("</button>").close("form");
	}

	public Html value(String message, Object value) {
		if (value instanceof File file) value = url(file);
		if (value instanceof URL url) return file(url);
		JsonElement element = value != null ? Json.builder().create().toJsonTree(value) : null;
		add("<div class=\"" + escape(message) + "\">");
		if (element instanceof JsonObject object) object.entrySet().forEach(e -> field(e.getKey(), e.getValue()));
		else if (element != null) text(element.isJsonPrimitive() ? element.getAsString() : element.toString());
		return close("div");
	}

	private void field(String name, JsonElement value) {
		if (value.isJsonNull()) return;
		if (name.equals("value") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber())
			add("<progress max=\"100\" value=\"" + value.getAsDouble() + "\"></progress> ").text(Math.round(value.getAsDouble()) + "%");
		else add("<span class=\"" + escape(name) + "\">").text(value.isJsonPrimitive() ? value.getAsString() : value.toString()).add("</span>");
	}

	public Html file(URL url) {
		String asset = asset(url);
		String name = asset.toLowerCase();
		if (name.matches(".*\\.(png|jpe?g|gif|bmp|svg|webp)$")) return add("<img src=\"" + escape(asset) + "\" alt=\"\">");
		if (name.endsWith(".pdf")) add("<iframe src=\"" + escape(asset) + "\"></iframe>");
		return add("<a href=\"" + escape(asset) + "\" target=\"_blank\">").text(new File(url.getPath()).getName()).add("</a>");
	}

	public static String asset(URL url) {
		return "/asset/" + AssetResourceLoader.register(url);
	}

	public static URL url(File file) {
		try {
			return file != null ? file.toURI().toURL() : null;
		} catch (MalformedURLException e) {
			Logger.error(e);
			return null;
		}
	}

	@Override
	public String toString() {
		return out.toString();
	}
}

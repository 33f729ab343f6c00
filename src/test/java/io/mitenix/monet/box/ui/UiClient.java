/*
 * Drives the box's HTML pages like a browser. Every GET or POST goes through send, which fails on
 * any status other than 200 and keeps the body in page. submit finds a label in the current page
 * and takes the first form ending after it. It copies that form's hidden inputs, optionally adds a
 * value field, and posts them url-encoded to the form's action. A get must therefore come before
 * the first submit.
 */
package io.mitenix.monet.box.ui;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Shared UI test helper: one browser (cookie jar) on a started box; forms found by a visible label
public class UiClient {
	/**
	 * Captures a form's action and its inner HTML. DOTALL lets the body span lines, and the lazy
	 * .*? stops at the first </form> so neighbouring forms are never merged.
	 */
	private static final Pattern FormPattern = Pattern.compile("<form[^>]*action=\"([^\"]*)\"[^>]*>(.*?)</form>", Pattern.DOTALL);
	/**
	 * Matches only hidden inputs whose attributes are written in exactly the order type, name,
	 * value.
	 */
	private static final Pattern HiddenPattern = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"");
	/**
	 * The cookie manager keeps the UI session across requests, and redirects are followed so a
	 * POST returns the page it leads to.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
	private final MonetBox box;
	/**
	 * The body of the last response. Every form lookup searches it.
	 */
	public String page;

	public UiClient(MonetBox box) {
		this.box = box;
	}

	private record Form(String action, Map<String, String> fields) {
	}

	public String get(String path) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(TestBox.url(box, path))).GET());
	}

	private String post(String action, Map<String, String> fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// Keys are written as they are and only values are url-encoded. The LinkedHashMap keeps
		// the hidden fields in page order.
		fields.forEach((k, v) -> body.append(body.length() > 0 ? "&" : "").append(k).append("=").append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
		return send(HttpRequest.newBuilder(URI.create(TestBox.url(box, action)))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString())));
	}

	// Posts the form that shows the label (a button, a list entry), or the first form after it (a labelled field)
	public String submit(String label) throws Exception {
		return submit(label, null);
	}

	public String submit(String label, String value) throws Exception {
		Form form = form(label);
		Map<String, String> fields = new LinkedHashMap<>(form.fields());
		// The answer is always sent under the name value, replacing any hidden field with that
		// name.
		if (value != null) fields.put("value", value);
		return post(form.action(), fields);
	}

	private Form form(String label) {
		// The label must be the whole text between two tags, as in >Next<. For example, with the
		// label at index 500 and forms ending at 300 and 800, the form ending at 800 is posted.
		int at = page.indexOf(">" + label + "<");
		if (at < 0) throw new AssertionError("No '" + label + "' in " + page);
		Matcher matcher = FormPattern.matcher(page);
		while (matcher.find())
			if (matcher.end() > at) return form(matcher);
		throw new AssertionError("No form for '" + label + "'");
	}

	private static Form form(Matcher matcher) {
		Map<String, String> fields = new LinkedHashMap<>();
		Matcher hidden = HiddenPattern.matcher(matcher.group(2));
		while (hidden.find()) fields.put(hidden.group(1), hidden.group(2));
		return new Form(matcher.group(1), fields);
	}

	private String send(HttpRequest.Builder request) throws Exception {
		HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200) throw new AssertionError(response.statusCode() + ": " + response.body());
		// Stores the body in page and returns it, so later submits search this response.
		return page = response.body();
	}
}

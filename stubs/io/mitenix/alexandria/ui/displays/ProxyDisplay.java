// Stand-in for the Alexandria framework's ProxyDisplay (not served by any registry):
// a display of another unit (box) shown in this app. personify() posts its added parameters to
// <unit url><path>/<id>/personify as its soul's client (cookie) and language, and the unit makes
// the display there with this display's id; refresh() posts to <path>/<id>. Both answer the
// display's HTML and the messages its notifier sent since, which go to the onMessage(..) listeners.
package io.mitenix.alexandria.ui.displays;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.restaccessor.RequestBuilder;
import io.mitenix.alexandria.restaccessor.Response;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;
import io.mitenix.alexandria.ui.services.push.UIClient;
import io.mitenix.alexandria.ui.spark.pages.Unit;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@SuppressWarnings("unchecked")
public class ProxyDisplay<DN extends Notifier> extends Display<DN, Box> {
	private final String displayType;
	private final Unit unit;
	private final String path;
	private final Map<String, String> parameters = new LinkedHashMap<>();
	private final Map<String, List<Consumer<Object>>> listeners = new HashMap<>();
	private String html;

	public ProxyDisplay(String displayType, Unit unit, String path) {
		super(null);
		this.displayType = displayType;
		this.unit = unit;
		this.path = path;
	}

	protected void add(String name, String value) {
		parameters.put(name, value);
	}

	protected MessageListener onMessage(String message) {
		return new MessageListener(message);
	}

	public String html() {
		return html;
	}

	public void personify() {
		post("/personify", parameters);
	}

	@Override
	public void refresh() {
		post("", Map.of());
	}

	private void post(String suffix, Map<String, String> parameters) {
		try {
			List<NameValuePair> form = new ArrayList<>();
			parameters.forEach((name, value) -> form.add(new BasicNameValuePair(name, value)));
			Response response = new RequestBuilder(new URL(unit.url()), null)
					.headerParameter("Cookie", UIClient.Cookie + "=" + soul().session().id())
					.headerParameter("Accept-Language", language())
					.entityPart(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8))
					.build(RequestBuilder.Method.POST, path + "/" + id() + suffix).execute();
			if (response.code() != 200) throw new IOException(displayType + " of " + unit.name() + " answered " + response.code() + ": " + response.content());
			receive(JsonParser.parseString(response.content()).getAsJsonObject());
		} catch (IOException | URISyntaxException e) {
			Logger.error(e);
		}
	}

	private void receive(JsonObject state) {
		html = state.get("html").getAsString();
		state.getAsJsonObject("messages").entrySet().forEach(m -> {
			Object value = Json.fromString(m.getValue().toString(), Object.class);
			listeners.getOrDefault(m.getKey(), List.of()).forEach(l -> l.accept(value));
		});
	}

	public class MessageListener {
		private final String message;

		private MessageListener(String message) {
			this.message = message;
		}

		public <T> void then(Consumer<T> listener) {
			listeners.computeIfAbsent(message, k -> new ArrayList<>()).add((Consumer<Object>) listener);
		}
	}
}

package io.mitenix.monet.box.example;

import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.services.push.UIClient;
import io.mitenix.alexandria.ui.services.push.UISession;
import io.mitenix.alexandria.ui.spark.pages.Unit;
import io.mitenix.monet.box.ui.displays.templates.OrderTemplateProxy;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

// The other app's part of the embedded wizard. Its page (a soul) holds an OrderTemplateProxy that
// personifies Monet's OrderTemplate on the box at the given URL; then, as the page would, it answers
// the order's text steps and terminates it through the box's display routes, and the proxy's
// onFinish listener prints what it receives. Arguments: box URL, order id, author.
public class OrderTemplateProxyExample {
	/**
	 * Shared by every post; the session cookie is set by hand in post, because a client from
	 * newHttpClient keeps no cookies.
	 */
	private static final HttpClient client = HttpClient.newHttpClient();

	public static void main(String[] args) throws Exception {
		String url = args[0];
		// The session id is also the cookie value in post, which ties the posts to this session.
		UISession session = new UISession(UUID.randomUUID().toString(), "other-app", "en");
		OrderTemplateProxy proxy = new OrderTemplateProxy(new Unit("monet", url));
		// The proxy is registered in a soul of this session before it is personified.
		new Soul(session) {
			@Override
			public void personify() {
				register(proxy);
			}
		}.personify();
		proxy.orderId(args[1]);
		proxy.author(args[2]);
		proxy.onFinish(System.out::println);
		proxy.personify();
		// A null page has no routes to follow.
		if (proxy.html() == null) return;
		// Answers text steps until a Terminate button is enabled or no OK button is left; the
		// 50-step cap ends the loop if the page keeps offering OK.
		for (int step = 0; step < 50 && route(proxy.html(), "Terminate") == null && route(proxy.html(), "OK") != null; step++) {
			post(url + route(proxy.html(), "OK"), session, "enter", "Answered by the other app");
			proxy.refresh();
		}
		String terminate = route(proxy.html(), "Terminate");
		if (terminate == null) throw new IllegalStateException("The order cannot be terminated:\n" + proxy.html());
		post(url + terminate, session, "execute", "");
		proxy.refresh();
	}

	// the route of the form whose enabled button has this label
	public static String route(String html, String label) {
		// Matches only a button whose sole optional attribute is class, so a disabled button is
		// skipped. Inputs may sit between the form tag and the button, and the label is quoted, so
		// regex characters in it match literally.
		Matcher matcher = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">(?:<input[^>]*>)*<button type=\"submit\"(?: class=\"[^\"]*\")?>" + Pattern.quote(label) + "</button>").matcher(html);
		return matcher.find() ? matcher.group(1) : null;
	}

	public static void post(String url, UISession session, String operation, String value) throws Exception {
		// operation is sent unencoded and must be a plain word. value is URL-encoded, e.g.
		// "Answered by the other app" becomes "Answered+by+the+other+app".
		String form = "operation=" + operation + "&value=" + URLEncoder.encode(value, UTF_8);
		// The response is discarded; the effect is seen only through the proxy's refresh.
		client.send(HttpRequest.newBuilder(URI.create(url)).header("Cookie", UIClient.Cookie + "=" + session.id())
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.discarding());
	}
}

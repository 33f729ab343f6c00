/*
 * Answers a proxy's request with the display's current HTML and the notifier messages queued since
 * the last answer, as one JSON object. execute finds the client's soul and holds its lock while
 * answer renders the display and drains its sent messages, so a message is returned by one answer
 * only.
 */
package io.mitenix.monet.box.ui.displays.requesters;

import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.exceptions.NotFound;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.displays.requesters.TemplateRequester;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderTemplateProxyRequester extends TemplateRequester {

	public OrderTemplateProxyRequester(SparkContext context, NotifierProvider notifierProvider) {
		super(context, notifierProvider);
	}

	@Override
	public void execute() throws NotFound {
		Soul soul = soul();
		if (soul == null) throw new NotFound("No soul for this client");
		synchronized (soul) {
			answer(context, soul.display(displayId()));
		}
	}

	public static void answer(SparkContext context, Display<?, ?> display) throws NotFound {
		if (display == null) throw new NotFound("Display not found: " + context.pathParameter("displayId"));
		Html html = new Html();
		display.html(html);
		// The copy keeps the messages for this reply before the clear, so the next request returns
		// only newer ones; LinkedHashMap keeps the order in which the sent map iterates.
		Map<String, Object> messages = new LinkedHashMap<>(display.notifier().sent());
		display.notifier().sent().clear();
		context.write(Json.toString(Map.of("html", html.toString(), "messages", messages)), "application/json");
	}
}

// Stand-in for the Alexandria framework's PushService (not served by any registry):
// no websocket here; the push route takes plain form posts (fields name, displayId, operation,
// value) and hands them to the push requester registered for that display type.
package io.mitenix.alexandria.ui.services.push;

import io.mitenix.alexandria.exceptions.NotFound;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.requesters.DisplayPushRequester;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushService {
	private final Map<String, DisplayPushRequester> requesters = new ConcurrentHashMap<>();

	public void register(String name, DisplayPushRequester requester) {
		requesters.put(name, requester);
	}

	public void execute(SparkContext context) throws Exception {
		String name = context.queryParameter("name");
		DisplayPushRequester requester = name != null ? requesters.get(name) : null;
		if (requester == null) throw new NotFound("No push requester for " + name);
		requester.execute(context);
	}
}

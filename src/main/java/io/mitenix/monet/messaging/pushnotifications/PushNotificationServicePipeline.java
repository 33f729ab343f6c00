/*
 * Callbacks a push backend reports to around each send, plus the result types: a SendResult per
 * backend name gathers SendResponses, each with an error when that response failed and extra info.
 */
package io.mitenix.monet.messaging.pushnotifications;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface PushNotificationServicePipeline {
	boolean onBeforeSend(PushNotification notification);

	void onAfterSend(PushNotification notification, SendResult result);

	void onError(Throwable e);

	class SendResult {
		public final String backend;
		public final List<SendResponse> responses = new ArrayList<>();

		public SendResult(String backend) {
			this.backend = backend;
		}
	}

	class SendResponse {
		public final Exception error;
		public final Map<String, String> info = new LinkedHashMap<>();

		public SendResponse(Exception error) {
			this.error = error;
		}
	}
}

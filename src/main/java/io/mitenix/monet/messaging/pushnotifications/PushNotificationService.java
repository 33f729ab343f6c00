/*
 * Routes push notifications to backends registered by name, and also implements the pipeline
 * callbacks each backend receives on start. Each backend is started as soon as it is registered.
 * Notifications whose request went through are kept in the store.
 */
package io.mitenix.monet.messaging.pushnotifications;

import io.mitenix.monet.messaging.logging.MessagingLog;
import io.mitenix.monet.messaging.pushnotifications.backends.PushNotificationsBackend;
import io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushNotificationService implements PushNotificationServicePipeline {
	private final PushNotificationStore store;
	private final Map<String, PushNotificationsBackend> backends = new LinkedHashMap<>();

	public PushNotificationService(PushNotificationStore store, PushNotificationsBackend... backends) {
		this.store = store;
		for (PushNotificationsBackend backend : backends) {
			// A later backend with the same name replaces the earlier one in the map, although
			// both were started.
			this.backends.put(backend.name(), backend);
			backend.start(this);
		}
	}

	public boolean enabled() {
		return !backends.isEmpty();
	}

	public PushNotificationStore store() {
		return store;
	}

	public void send(PushNotification notification) {
		StandardPushBackends type = notification.recipient().device().backend();
		// For example, a Recipient made from an email alone has a null backend, so the send is
		// logged as "No push backend null for ..." and dropped.
		PushNotificationsBackend backend = type == null ? null : backends.get(type.name());
		if (backend == null) {
			MessagingLog.warn("No push backend " + type + " for " + notification.recipient().email());
			return;
		}
		backend.sendNotification(notification);
	}

	@Override
	public boolean onBeforeSend(PushNotification notification) {
		MessagingLog.info("Sending push notification " + notification.id() + " to " + notification.recipient().email());
		// Always lets the send proceed.
		return true;
	}

	// Kept once the backend's request went through; a send that fails before (at the network) ends in onError
	@Override
	public void onAfterSend(PushNotification notification, SendResult result) {
		// Per-response errors are only logged and do not stop the notification from being stored.
		for (SendResponse response : result.responses)
			if (response.error != null) MessagingLog.warn(result.backend + ": " + response.error.getMessage());
		store.addNotification(notification);
	}

	@Override
	public void onError(Throwable e) {
		MessagingLog.error(e);
	}
}

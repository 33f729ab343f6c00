/*
 * Wires push messaging together: the constructor builds a notification store on a folder, a
 * service over the given backends, and a wrapper that holds templates and a filter. A separate
 * in-memory store looks recipients up by email, and both parts are configured through fluent
 * setters.
 */
package io.mitenix.monet.messaging;

import io.mitenix.monet.messaging.filters.Filter;
import io.mitenix.monet.messaging.pushnotifications.PushNotificationService;
import io.mitenix.monet.messaging.pushnotifications.PushNotificationStore;
import io.mitenix.monet.messaging.pushnotifications.backends.PushNotificationsBackend;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Messaging {
	private final PushNotifications pushNotifications;
	private final RecipientsStore recipientsStore = new RecipientsStore();

	public Messaging(File notificationsDirectory, PushNotificationsBackend... backends) {
		// Building the service calls start on each backend, so they are started during
		// construction.
		this.pushNotifications = new PushNotifications(new PushNotificationService(new PushNotificationStore(notificationsDirectory), backends));
	}

	public PushNotifications pushNotifications() {
		return pushNotifications;
	}

	public RecipientsStore recipientsStore() {
		return recipientsStore;
	}

	public static class PushNotifications {
		private final PushNotificationService service;
		private final Map<String, NotificationTemplate> templates = new HashMap<>();
		/**
		 * Stays Filter.none() until filter(...) replaces it.
		 */
		private Filter filter = Filter.none();

		PushNotifications(PushNotificationService service) {
			this.service = service;
		}

		public PushNotificationService service() {
			return service;
		}

		public Filter filter() {
			return filter;
		}

		public PushNotifications filter(Filter filter) {
			this.filter = filter;
			return this;
		}

		/**
		 * Keys are "type.language"; for example pushTemplate("alert", "en", t) stores t under
		 * "alert.en", and a missing pair gives null. The same template object is returned each
		 * time, so values set on it stay for later callers.
		 */
		public NotificationTemplate getPushTemplate(String type, String language) {
			return templates.get(type + "." + language);
		}

		public PushNotifications pushTemplate(String type, String language, NotificationTemplate template) {
			templates.put(type + "." + language, template);
			return this;
		}
	}

	public static class RecipientsStore {
		private final Map<String, Recipient> recipients = new HashMap<>();

		public Recipient get(String email) {
			return recipients.get(email);
		}

		public RecipientsStore put(Recipient recipient) {
			// A recipient whose email is already present replaces the earlier one.
			recipients.put(recipient.email(), recipient);
			return this;
		}
	}
}

/*
 * Delivers Push-channel notifications. send checks channel, service enablement and filter, then
 * sendPushNotification fills the push template for the notification's type and language from its
 * properties. It sends one PushNotification to the main recipient, then one to each cc and bcc
 * recipient. A recipient lacking a device token is replaced by the recipients store's record for
 * the same email. send returns false for any skipped notification or caught exception.
 */
package io.mitenix.monet.messaging.senders;

import io.mitenix.monet.messaging.Messaging;
import io.mitenix.monet.messaging.Notification;
import io.mitenix.monet.messaging.NotificationTemplate;
import io.mitenix.monet.messaging.Recipient;
import io.mitenix.monet.messaging.Sender;
import io.mitenix.monet.messaging.logging.MessagingLog;
import io.mitenix.monet.messaging.pushnotifications.PushNotification;

import java.util.Map;

public class PushSender implements Sender {
	private final Messaging messaging;

	public PushSender(Messaging messaging) {
		this.messaging = messaging;
	}

	@Override
	public boolean send(Notification notification) {
		try {
			if (notification.channel() != Notification.Channel.Push) return false;
			if (!messaging.pushNotifications().service().enabled()) return false;
			if (!messaging.pushNotifications().filter().accepts(notification)) return false;
			return sendPushNotification(notification);
		}
		catch (Exception e) {
			// Exceptions are logged and reported as a failed send, never rethrown.
			MessagingLog.error(e);
			return false;
		}
	}
	
	protected boolean sendPushNotification(Notification notification) {
		NotificationTemplate template = messaging.pushNotifications().getPushTemplate(notification.type(), notification.language());
		// No template for this type and language means nothing is sent.
		if (template == null) return false;
		
		// Every template variable gets a value; one missing from the notification's properties is
		// set to an empty string.
		for (String variable : template.properties())
			template.set(variable, notification.properties().getOrDefault(variable, ""));
		
		String subject = template.subject();
		String body = template.body();
		
		// Only the main recipient decides the result: if it fails, cc and bcc are not tried, and
		// their own failures are ignored.
		if (!sendPushNotification(notification, notification.recipient(), subject, body)) return false;
		
		for (Recipient r : notification.cc()) sendPushNotification(notification, r, subject, body);
		for (Recipient r : notification.bcc()) sendPushNotification(notification, r, subject, body);
		
		return true;
	}
	
	private boolean sendPushNotification(Notification notification, Recipient recipient, String subject, String body) {
		// Kept before the lookup so the warning can name the email even when the store returns
		// null.
		String recipientEmail = recipient.email();
		
		// A recipient without a token is swapped for the stored record with the same email, which
		// may carry one.
		if (recipient.device().token() == null)
			recipient = messaging.recipientsStore().get(recipient.email());
		
		if (recipient == null || recipient.device().token() == null) {
			MessagingLog.warn("Recipient " + recipientEmail + " does not define a device token. Cannot send push notification");
			return false;
		}
		
		var push = new PushNotification(notification.id())
			.recipient(recipient)
			.title(subject)
			.body(body)
			.ts(notification.ts());
		
		// Properties are copied over, and each attachment contributes only its value, keyed by
		// attachment name, as extra data.
		push.properties().putAll(notification.properties());
		for (Map.Entry<String, Notification.Attachment> attachment : notification.attachments().entrySet()) {
			push.putExtraData(attachment.getKey(), attachment.getValue().value);
		}
		
		// True below means only that the push was handed to the service; the outcome is not
		// checked here.
		messaging.pushNotifications().service().send(push);
		
		return true;
	}
}

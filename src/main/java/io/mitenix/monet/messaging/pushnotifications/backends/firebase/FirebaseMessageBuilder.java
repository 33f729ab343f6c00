/*
 * Turns a PushNotification into a Firebase Message; the default addresses it to the recipient
 * device's token and carries only the title and body, not the properties or extra data.
 */
package io.mitenix.monet.messaging.pushnotifications.backends.firebase;

import com.google.firebase.messaging.Message;
import com.google.firebase.messaging.Notification;
import io.mitenix.monet.messaging.pushnotifications.PushNotification;

public interface FirebaseMessageBuilder {
	Message build(PushNotification notification);

	class Default implements FirebaseMessageBuilder {
		@Override
		public Message build(PushNotification notification) {
			return Message.builder()
					.setToken(notification.recipient().device().token())
					.setNotification(Notification.builder().setTitle(notification.title()).setBody(notification.body()).build())
					.build();
		}
	}
}

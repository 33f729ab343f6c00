/*
 * Turns a PushNotification into an HmsPushKitMessage; the nested Default addresses only the
 * recipient's device token and copies title and body, leaving data, image, targets and platform
 * maps unset.
 */
package io.mitenix.monet.messaging.pushnotifications.backends.huawei;

import io.mitenix.monet.messaging.pushnotifications.PushNotification;

import java.util.List;

public interface HmsPushKitMessageBuilder {
	HmsPushKitMessage build(PushNotification notification);
	
	class Default implements HmsPushKitMessageBuilder {
		@Override
		public HmsPushKitMessage build(PushNotification notification) {
			return new HmsPushKitMessage()
				.message(new HmsPushKitMessage.Message()
					.token(List.of(notification.recipient().device().token()))
					.notification(new HmsPushKitMessage.Message.Notification()
						.title(notification.title())
						.body(notification.body())
					)
				);
		}
	}
}

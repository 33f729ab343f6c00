/*
 * Checks that the default HMS Push Kit and Firebase message builders both carry a push
 * notification's token, title and body, reading the HMS message through its accessors and the
 * Firebase one as JSON text.
 */
package io.mitenix.monet.messaging;

import com.google.api.client.json.gson.GsonFactory;
import io.mitenix.monet.messaging.pushnotifications.PushNotification;
import io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends;
import io.mitenix.monet.messaging.pushnotifications.backends.firebase.FirebaseMessageBuilder;
import io.mitenix.monet.messaging.pushnotifications.backends.huawei.HmsPushKitMessage;
import io.mitenix.monet.messaging.pushnotifications.backends.huawei.HmsPushKitMessageBuilder;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessageBuildersTest {
	/**
	 * One shared notification with device token t1 is given to both builders, although its device
	 * names Firebase as the backend.
	 */
	private final PushNotification push = new PushNotification("n1").title("Order 42").body("It is yours")
			.recipient(new Recipient("ana@x.com", new Recipient.Device("t1", StandardPushBackends.Firebase)));

	@Test
	void default_builders_carry_token_title_and_body() throws Exception {
		HmsPushKitMessage.Message hms = new HmsPushKitMessageBuilder.Default().build(push).message();
		// The HMS message holds its tokens as a list, here of the single token t1.
		assertEquals(List.of("t1"), hms.token());
		assertEquals("Order 42", hms.notification().title());
		assertEquals("It is yours", hms.notification().body());
		// The whole JSON text is compared, so the expected key order and the absence of any other
		// field are part of the assertion.
		assertEquals("{\"notification\":{\"body\":\"It is yours\",\"title\":\"Order 42\"},\"token\":\"t1\"}",
				GsonFactory.getDefaultInstance().toString(new FirebaseMessageBuilder.Default().build(push)));
	}
}

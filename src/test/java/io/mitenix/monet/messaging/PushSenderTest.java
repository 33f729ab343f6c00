/*
 * Runs PushSender end to end over Messaging, with two recording backends standing for Firebase and
 * HMS Push Kit. It covers filling the template, storing sent pushes, and taking a device from the
 * recipients store. It also covers cc and bcc going through each device's backend, refusals, and a
 * network failure. setUp gives each test a new temporary directory, sent list and Messaging.
 */
package io.mitenix.monet.messaging;

import io.mitenix.monet.messaging.pushnotifications.PushNotification;
import io.mitenix.monet.messaging.pushnotifications.PushNotificationServicePipeline;
import io.mitenix.monet.messaging.pushnotifications.backends.PushNotificationsBackend;
import io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends;
import io.mitenix.monet.messaging.senders.PushSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends.Firebase;
import static io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends.HMSPushKit;
import static org.junit.jupiter.api.Assertions.*;

class PushSenderTest {
	@TempDir
	File dir;
	/**
	 * Both backends append to this list as "backend token title | body", so it keeps the order of
	 * sends across backends.
	 */
	private final List<String> sent = new ArrayList<>();
	private Messaging messaging;
	private PushSender sender;

	// A backend that records what it is given ("offline" fails at the network)
	class RecordingBackend extends PushNotificationsBackend {
		RecordingBackend(StandardPushBackends backend) {
			// The backend is named after the enum constant, for example "Firebase", and that name
			// starts each sent line and goes into the SendResult.
			super(backend.name());
		}

		@Override
		protected void doStart() {
		}

		@Override
		public void sendNotification(PushNotification push) {
			// A false answer from onBeforeSend vetoes the push, and then nothing is recorded and
			// neither onError nor onAfterSend runs.
			if (!notificationPipeline().onBeforeSend(push)) return;
			if (push.recipient().device().token().equals("offline")) {
				// The token "offline" reports an IOException to the pipeline instead of throwing,
				// so sender.send still returns true while the push is left unstored.
				notificationPipeline().onError(new IOException("unreachable"));
				return;
			}
			sent.add(name() + " " + push.recipient().device().token() + " " + push.title() + " | " + push.body());
			// Only this path leads to the push being stored, as the first and fourth tests show
			// together.
			notificationPipeline().onAfterSend(push, new PushNotificationServicePipeline.SendResult(name()));
		}
	}

	@BeforeEach
	void setUp() {
		messaging = new Messaging(dir, new RecordingBackend(Firebase), new RecordingBackend(HMSPushKit));
		// The template fills {order} from the notification's properties, but no property is set
		// for {name}, so it comes out empty: "Order 42" and ", take 42".
		messaging.pushNotifications().pushTemplate("assigned", "en", new NotificationTemplate("Order {order}", "{name}, take {order}"));
		sender = new PushSender(messaging);
	}

	private static Recipient withDevice(String email, String token, StandardPushBackends backend) {
		return new Recipient(email, new Recipient.Device(token, backend));
	}

	private static Notification notification(Recipient recipient) {
		Notification notification = new Notification("n1").channel(Notification.Channel.Push).type("assigned").language("en").recipient(recipient);
		notification.properties().put("order", "42");
		return notification;
	}

	private List<String> stored(String email) {
		return messaging.pushNotifications().service().store().loadNotifications(email).stream().map(PushNotification::id).toList();
	}

	@Test
	void fills_the_template_sends_and_keeps_the_push() {
		assertTrue(sender.send(notification(withDevice("ana@x.com", "t1", Firebase))));
		assertEquals(List.of("Firebase t1 Order 42 | , take 42"), sent);
		assertEquals(List.of("n1"), stored("ana@x.com"));
	}

	@Test
	void falls_back_to_the_recipients_store_and_sends_to_cc_and_bcc_through_their_devices_backend() {
		// The notification's recipient has no device, so the HMSPushKit device with token t1 is
		// expected to come from the recipients store, looked up by email.
		messaging.recipientsStore().put(withDevice("ana@x.com", "t1", HMSPushKit));
		Notification notification = notification(new Recipient("ana@x.com"));
		notification.cc().add(withDevice("cc@x.com", "t2", Firebase));
		notification.bcc().add(withDevice("bcc@x.com", "t3", HMSPushKit));
		assertTrue(sender.send(notification));
		// Only "backend token" is kept from each line, and the expected order is to, then cc, then
		// bcc, each sent through its own device's backend.
		assertEquals(List.of("HMSPushKit t1", "Firebase t2", "HMSPushKit t3"), sent.stream().map(s -> s.substring(0, s.indexOf(" Order"))).toList());
	}

	@Test
	void refuses_a_non_push_a_filtered_and_a_tokenless_notification() {
		Recipient ana = withDevice("ana@x.com", "t1", Firebase);
		assertFalse(sender.send(notification(ana).channel(Notification.Channel.Email)));
		// This recipient has no device and none in the recipients store, so there is no token to
		// send to.
		assertFalse(sender.send(notification(new Recipient("nobody@x.com"))));
		// A filter that always answers false refuses every later notification, so even ana's valid
		// one fails.
		messaging.pushNotifications().filter(n -> false);
		assertFalse(sender.send(notification(ana)));
		assertTrue(sent.isEmpty());
	}

	@Test
	void does_not_keep_a_push_that_failed_at_the_network() {
		assertTrue(sender.send(notification(withDevice("ana@x.com", "offline", Firebase))));
		assertTrue(stored("ana@x.com").isEmpty());
	}

	@Test
	void warns_of_a_missing_backend_for_a_recipient_with_only_an_email() {
		// The service is called directly with a recipient that has only an email, so no backend
		// can be chosen; the call must neither throw nor send anything.
		assertDoesNotThrow(() -> messaging.pushNotifications().service().send(new PushNotification("n2").recipient(new Recipient("ana@x.com"))));
		assertTrue(sent.isEmpty());
	}
}

/*
 * Runs the messaging library end to end in a throwaway temp directory. It registers an English
 * push template and a device for one address, then builds a push notification whose type and
 * language equal that template's key. It hands the notification to a PushSender and prints the
 * result and what the notification store holds for the address. It then builds a MIME message with
 * an HTML body and an attached file and prints only its headers, without sending any mail.
 */
package io.mitenix.monet.messaging.example;

import io.mitenix.monet.messaging.Messaging;
import io.mitenix.monet.messaging.Notification;
import io.mitenix.monet.messaging.NotificationTemplate;
import io.mitenix.monet.messaging.Recipient;
import io.mitenix.monet.messaging.emails.Email;
import io.mitenix.monet.messaging.emails.util.JsonPretty;
import io.mitenix.monet.messaging.emails.util.MimeMessageBuilder;
import io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends;
import io.mitenix.monet.messaging.pushnotifications.backends.huawei.HmsPushNotificationBackend;
import io.mitenix.monet.messaging.senders.PushSender;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class MessagingExample {
	public static void main(String[] args) throws Exception {
		// createTempDirectory makes a new, uniquely named directory on each run, so separate runs
		// never share stores or report files.
		File home = Files.createTempDirectory("monet-messaging").toFile();

		// HMS Push Kit with a dummy configuration: its servers can't be reached from here, so the send ends in the pipeline's onError
		var hms = new HmsPushNotificationBackend(new HmsPushNotificationBackend.Config().appId("demo-app").clientSecret("demo-secret"));
		Messaging messaging = new Messaging(new File(home, "notifications"), hms);
		// The braces name properties that the notification must supply, here order and name.
		messaging.pushNotifications().pushTemplate("order-assigned", "en", new NotificationTemplate("Order {order}", "{name}, order {order} is yours"));
		// The device token and backend are registered against the address; the notification below
		// names the same address with no device.
		messaging.recipientsStore().put(new Recipient("ana@example.com", new Recipient.Device("demo-device-token", StandardPushBackends.HMSPushKit)));

		Notification notification = new Notification(UUID.randomUUID().toString())
				.channel(Notification.Channel.Push).type("order-assigned").language("en")
				.recipient(new Recipient("ana@example.com"));
		// Supplies the two placeholders the template uses.
		notification.properties().put("order", "42");
		notification.properties().put("name", "Ana");
		System.out.println("Push handed to the service: " + new PushSender(messaging).send(notification));
		// Reads back what the store recorded for the address right after the send and prints it as
		// pretty JSON.
		System.out.println("Store holds for ana@example.com: "
				+ JsonPretty.toJson(messaging.pushNotifications().service().store().loadNotifications("ana@example.com")));

		// The report file is written first, so the body lists a file that exists.
		File report = new File(home, "work-report.txt");
		Files.writeString(report.toPath(), "Order 42 done.");
		Email email = new Email("Work report of order 42",
				new Email.Body("<p>The work report is attached.</p>", "text/html; charset=UTF-8", List.of(report)),
				new Email.Recipients(new Recipient("ana@example.com"), List.of(new Recipient("boss@example.com")), List.of()));
		MimeMessage message = new MimeMessageBuilder().session(Session.getInstance(new Properties()))
				.senderAddress("monet@example.com").senderName("Monet").email(email).build();
		// saveChanges makes JavaMail update the message headers, such as the MIME headers and
		// Message-ID, so the printed lines match the built content.
		message.saveChanges();
		// getAllHeaderLines gives an Enumeration; Collections.list copies it into a list so each
		// line can be printed.
		Collections.list(message.getAllHeaderLines()).forEach(System.out::println);
	}
}

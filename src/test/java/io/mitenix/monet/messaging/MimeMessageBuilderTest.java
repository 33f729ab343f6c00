/*
 * Builds a MIME message from an Email with one file attached, then checks the sender, the three
 * kinds of recipient, the subject, the text part and the attachment part.
 */
package io.mitenix.monet.messaging;

import io.mitenix.monet.messaging.emails.Email;
import io.mitenix.monet.messaging.emails.util.MimeMessageBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MimeMessageBuilderTest {
	@Test
	void sets_sender_recipients_subject_body_and_attachment(@TempDir File dir) throws Exception {
		// The attachment is a real file in JUnit's temporary directory, so the builder can read it
		// from disk.
		File report = new File(dir, "report.txt");
		Files.writeString(report.toPath(), "done");
		Email email = new Email("Report", new Email.Body("Hello", "text/plain; charset=UTF-8", List.of(report)),
				new Email.Recipients(new Recipient("to@x.com"), List.of(new Recipient("cc@x.com")), List.of(new Recipient("bcc@x.com"))));
		// A Session from empty Properties is enough here because the message is only built and
		// inspected, never sent.
		MimeMessage message = new MimeMessageBuilder().session(Session.getInstance(new Properties()))
				.senderAddress("monet@x.com").senderName("Monet").email(email).build();
		assertEquals("Monet <monet@x.com>", message.getFrom()[0].toString());
		assertEquals("to@x.com", message.getRecipients(RecipientType.TO)[0].toString());
		assertEquals("cc@x.com", message.getRecipients(RecipientType.CC)[0].toString());
		assertEquals("bcc@x.com", message.getRecipients(RecipientType.BCC)[0].toString());
		assertEquals("Report", message.getSubject());
		// The content is expected to be a multipart: part 0 holds the body text and part 1 the
		// attachment, named after its file.
		Multipart content = (Multipart) message.getContent();
		assertEquals("Hello", content.getBodyPart(0).getContent());
		assertEquals("report.txt", content.getBodyPart(1).getFileName());
	}
}

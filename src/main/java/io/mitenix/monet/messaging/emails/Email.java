/*
 * Data for one email: subject, body text, content type, attached files, and to, cc and bcc
 * recipients.
 */
package io.mitenix.monet.messaging.emails;

import io.mitenix.monet.messaging.Recipient;

import java.io.File;
import java.util.List;

public record Email(String subject, Body body, Recipients recipients) {
	public record Body(String text, String contentType, List<File> attachments) {
	}

	public record Recipients(Recipient to, List<Recipient> cc, List<Recipient> bcc) {
	}
}

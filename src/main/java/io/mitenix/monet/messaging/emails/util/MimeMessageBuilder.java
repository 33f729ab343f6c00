/*
 * Builds a JavaMail MimeMessage from an Email value, a sender address and name, and a Session, all
 * set beforehand through the chained setters. build() sets the From header, then the To, CC and
 * BCC recipients, then the subject, and finally a multipart body. The first part of that body is
 * the body text and the remaining parts are the file attachments in list order.
 */
package io.mitenix.monet.messaging.emails.util;

import io.mitenix.monet.messaging.Recipient;
import io.mitenix.monet.messaging.emails.Email;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MimeMessageBuilder {
	private Session session;
	private Email email;

	private String senderAddress;
	private String senderName;

	/**
	 * Any checked or unchecked failure during assembly comes out wrapped in a RuntimeException, so
	 * callers only see unchecked exceptions.
	 */
	public MimeMessage build() {
		try {
			MimeMessage message = new MimeMessage(session);
			setSenderInfo(message);
			setRecipientInfo(message, email);
			message.setSubject(email.subject());
			message.setContent(createContent(email));
			return message;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The body text is always part one, so an email with two attachments yields three parts: text,
	 * first file, second file.
	 */
	private static Multipart createContent(Email email) throws IOException, MessagingException {
		Multipart multipart = new MimeMultipart();

		// add email body text
		multipart.addBodyPart(createBody(email.body()));

		for (File attachment : email.body().attachments()) {
			multipart.addBodyPart(createAttachment(attachment));
		}

		return multipart;
	}

	private static MimeBodyPart createBody(Email.Body body) throws MessagingException {
		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setContent(body.text(), body.contentType());
		return textPart;
	}

	private static MimeBodyPart createAttachment(File attachment) throws IOException, MessagingException {
		MimeBodyPart attachmentPart = new MimeBodyPart();
		attachmentPart.attachFile(attachment);
		return attachmentPart;
	}

	private void setRecipientInfo(MimeMessage message, Email email) throws MessagingException {
		// To holds exactly one recipient, wrapped into a one-element list; CC and BCC headers are
		// only set when their lists are non-empty, so empty lists leave those headers absent.
		message.setRecipients(Message.RecipientType.TO, internetAddresses(List.of(email.recipients().to())));
		if (!email.recipients().cc().isEmpty())
			message.setRecipients(Message.RecipientType.CC, internetAddresses(email.recipients().cc()));
		if (!email.recipients().bcc().isEmpty())
			message.setRecipients(Message.RecipientType.BCC, internetAddresses(email.recipients().bcc()));
	}

	private Address[] internetAddresses(List<Recipient> recipients) {
		return recipients.stream()
				.map(Recipient::email)
				.map(this::toInternetAddress)
				.toArray(Address[]::new);
	}

	/**
	 * A malformed address becomes an IllegalArgumentException here, which build() then wraps again
	 * in a RuntimeException.
	 */
	private InternetAddress toInternetAddress(String email) {
		try {
			return new InternetAddress(email);
		} catch (AddressException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The two-argument InternetAddress constructor encodes the display name and can throw an
	 * encoding exception, hence the broad throws clause.
	 */
	private void setSenderInfo(MimeMessage message) throws Exception {
		message.setFrom(new InternetAddress(senderAddress, senderName));
	}

	public MimeMessageBuilder session(Session session) {
		this.session = session;
		return this;
	}

	public MimeMessageBuilder email(Email email) {
		this.email = email;
		return this;
	}

	public MimeMessageBuilder senderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
		return this;
	}

	public MimeMessageBuilder senderName(String senderName) {
		this.senderName = senderName;
		return this;
	}
}

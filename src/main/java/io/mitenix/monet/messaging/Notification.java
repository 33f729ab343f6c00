/*
 * Describes one outgoing message by email or push. It has an id fixed at creation, a channel,
 * type, language and recipients set fluently, and ordered properties and attachments. Callers fill
 * the collections through the live lists and maps that are returned.
 */
package io.mitenix.monet.messaging;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Notification {
	private final String id;
	private Channel channel;
	private String type;
	private String language;
	private Recipient recipient;
	private final List<Recipient> cc = new ArrayList<>();
	private final List<Recipient> bcc = new ArrayList<>();
	/**
	 * Properties and attachments keep their insertion order.
	 */
	private final Map<String, String> properties = new LinkedHashMap<>();
	private final Map<String, Attachment> attachments = new LinkedHashMap<>();
	/**
	 * Taken when the object is built, not when it is sent.
	 */
	private final Instant ts = Instant.now();

	public Notification(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public Channel channel() {
		return channel;
	}

	public Notification channel(Channel channel) {
		this.channel = channel;
		return this;
	}

	public String type() {
		return type;
	}

	public Notification type(String type) {
		this.type = type;
		return this;
	}

	public String language() {
		return language;
	}

	public Notification language(String language) {
		this.language = language;
		return this;
	}

	public Recipient recipient() {
		return recipient;
	}

	public Notification recipient(Recipient recipient) {
		this.recipient = recipient;
		return this;
	}

	/**
	 * The list itself is returned, so adding to it changes this notification; bcc, properties and
	 * attachments work the same way.
	 */
	public List<Recipient> cc() {
		return cc;
	}

	public List<Recipient> bcc() {
		return bcc;
	}

	public Map<String, String> properties() {
		return properties;
	}

	public Map<String, Attachment> attachments() {
		return attachments;
	}

	public Instant ts() {
		return ts;
	}

	public enum Channel {Email, Push}

	public static class Attachment {
		public final String value;

		public Attachment(String value) {
			this.value = value;
		}
	}
}

/*
 * A mutable push message with fluent setters for recipient, title, body and send time, plus two
 * ordered string maps. PushNotificationService routes it by the recipient's device backend, and
 * the Firebase builder reads its token, title and body.
 */
package io.mitenix.monet.messaging.pushnotifications;

import io.mitenix.monet.messaging.Recipient;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushNotification {
	private String id;
	private Recipient recipient;
	private String title;
	private String body;
	/**
	 * Stays null until ts(...) is called; nothing here sets it.
	 */
	private Instant ts;
	private Map<String, String> properties = new LinkedHashMap<>();
	private Map<String, String> extraData = new LinkedHashMap<>();

	public PushNotification(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public Recipient recipient() {
		return recipient;
	}

	public PushNotification recipient(Recipient recipient) {
		this.recipient = recipient;
		return this;
	}

	public String title() {
		return title;
	}

	public PushNotification title(String title) {
		this.title = title;
		return this;
	}

	public String body() {
		return body;
	}

	public PushNotification body(String body) {
		this.body = body;
		return this;
	}

	public Instant ts() {
		return ts;
	}

	public PushNotification ts(Instant ts) {
		this.ts = ts;
		return this;
	}

	public Map<String, String> properties() {
		// The live map is returned, so changes go straight into this notification.
		return properties;
	}

	public PushNotification putExtraData(String key, String value) {
		extraData.put(key, value);
		return this;
	}
}

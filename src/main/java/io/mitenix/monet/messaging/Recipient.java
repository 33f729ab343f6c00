/*
 * An email address with an optional push device; the one-argument form gives a device with no
 * token or backend.
 */
package io.mitenix.monet.messaging;

import io.mitenix.monet.messaging.pushnotifications.backends.StandardPushBackends;

public record Recipient(String email, Device device) {
	public Recipient(String email) {
		this(email, new Device(null, null));
	}

	public record Device(String token, StandardPushBackends backend) {
	}
}

/*
 * Decides whether a notification is accepted; none() accepts every notification.
 */
package io.mitenix.monet.messaging.filters;

import io.mitenix.monet.messaging.Notification;

public interface Filter {
	static Filter none() {
		return n -> true;
	}

	boolean accepts(Notification notification);
}

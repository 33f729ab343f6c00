/*
 * Contract for sending a Notification and reporting a boolean outcome.
 */
package io.mitenix.monet.messaging;

public interface Sender {
	boolean send(Notification notification);
}

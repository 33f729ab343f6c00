/*
 * Base class for push delivery backends: each has a fixed non-null name and receives its pipeline
 * in start(), which stores it before calling the subclass's doStart hook. notificationPipeline()
 * returns null until start has run.
 */
package io.mitenix.monet.messaging.pushnotifications.backends;

import io.mitenix.monet.messaging.pushnotifications.PushNotification;
import io.mitenix.monet.messaging.pushnotifications.PushNotificationServicePipeline;

import java.util.Objects;

public abstract class PushNotificationsBackend {
	private final String name;
	private PushNotificationServicePipeline notificationPipeline;

	public PushNotificationsBackend(String name) {
		this.name = Objects.requireNonNull(name);
	}

	/**
	 * Final so that every subclass has the pipeline set before its doStart runs.
	 */
	public final void start(PushNotificationServicePipeline notificationPipeline) {
		this.notificationPipeline = Objects.requireNonNull(notificationPipeline);
		doStart();
	}

	protected abstract void doStart();

	public abstract void sendNotification(PushNotification notification);

	public String name() {
		return name;
	}

	public PushNotificationServicePipeline notificationPipeline() {
		return notificationPipeline;
	}
}

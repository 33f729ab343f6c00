/*
 * Tests the on-disk store of push notifications for each recipient. It checks that the store keeps
 * only the newest notifications up to its maximum and returns them oldest first. It checks that a
 * new store over the same directory reads them back, and that an unreadable file counts as empty.
 */
package io.mitenix.monet.messaging;

import io.mitenix.monet.messaging.pushnotifications.PushNotification;
import io.mitenix.monet.messaging.pushnotifications.PushNotificationStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PushNotificationStoreTest {
	@TempDir
	File dir;

	/**
	 * Stamps the notification at 10:00 UTC on the given day of the month, which must be two digits
	 * for Instant.parse to accept it.
	 */
	private static PushNotification push(String id, String day) {
		return new PushNotification(id).ts(Instant.parse("2024-01-" + day + "T10:00:00Z"))
				.recipient(new Recipient("ana@x.com", new Recipient.Device("t1", null)));
	}

	private static List<String> ids(List<PushNotification> notifications) {
		return notifications.stream().map(PushNotification::id).toList();
	}

	@Test
	void keeps_the_newest_up_to_its_maximum_in_time_order() {
		// With a maximum of 2, adding c (day 03), a (day 01) and b (day 02) out of order must
		// leave b and c, because a is the oldest.
		PushNotificationStore store = new PushNotificationStore(dir, 2);
		store.addNotification(push("c", "03"));
		store.addNotification(push("a", "01"));
		store.addNotification(push("b", "02"));
		// A second store over the same directory has to read what the first one wrote, so this
		// checks persistence rather than memory.
		List<PushNotification> loaded = new PushNotificationStore(dir, 2).loadNotifications("ana@x.com");
		assertEquals(List.of("b", "c"), ids(loaded));
		assertEquals(Instant.parse("2024-01-02T10:00:00Z"), loaded.get(0).ts());
		assertEquals("t1", loaded.get(0).recipient().device().token());
	}

	@Test
	void survives_a_corrupt_file() throws Exception {
		// A corrupt file is placed where the test expects ana's notifications to be stored, named
		// after her email plus .json.
		Files.writeString(new File(dir, "ana@x.com.json").toPath(), "{ not json");
		PushNotificationStore store = new PushNotificationStore(dir);
		// The corrupt file must read as an empty list rather than throw, and a later add must
		// still succeed.
		assertEquals(List.of(), store.loadNotifications("ana@x.com"));
		store.addNotification(push("a", "01"));
		assertEquals(List.of("a"), ids(store.loadNotifications("ana@x.com")));
	}
}

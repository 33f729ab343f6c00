/*
 * Persists push notifications per user as a JSON file named after the user's email under a root
 * directory. Reads return an empty list when the file is missing, empty or unparseable; an
 * unparseable file is first copied aside with an .error suffix. Writes go to a timestamped temp
 * file that is then moved over the user file, and every save sorts entries by timestamp and keeps
 * only the newest maxNotificationsPerUser. All public methods lock one mutex, and addNotification
 * calls load and save while already holding it, which works because Java monitors are reentrant.
 */
package io.mitenix.monet.messaging.pushnotifications;

import io.mitenix.alexandria.Json;
import io.mitenix.monet.messaging.emails.util.JsonPretty;
import io.mitenix.monet.messaging.logging.MessagingLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PushNotificationStore {
    private final File root;
    private final int maxNotificationsPerUser;
    private final Object mutex = new Object();

    public PushNotificationStore(File root) {
        // Caps each user's file at 64 notifications.
        this(root, 64);
    }

    public PushNotificationStore(File root, int maxNotificationsPerUser) {
        this.root = Objects.requireNonNull(root);
        // Creates the root directory and any missing parents so later writes have a place to go.
        root.mkdirs();
        this.maxNotificationsPerUser = maxNotificationsPerUser;
    }


    public List<PushNotification> loadNotifications(String userEmail) {
        synchronized (mutex) {
            File file = createUserFile(userEmail);
            // A missing or zero-length file counts as a user with no notifications.
            if (!file.exists() || file.length() == 0)
                return new ArrayList<>();
            try {
                String json = Files.readString(file.toPath());
                NotificationList notificationList = Json.fromString(json, NotificationList.class);
                return notificationList.get();
            } catch (Exception e) {
                MessagingLog.error("Failed to read notifications datamart " + file.getName() + ": " + e.getMessage(), e);
                try {
                    // The copy keeps the bad content for inspection and overwrites an earlier
                    // .error copy; if copying fails it is ignored, and the method still returns an
                    // empty list.
                    Files.copy(file.toPath(), new File(file.getAbsolutePath() + ".error").toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                }
            }
            return new ArrayList<>();
        }
    }

    public void saveNotifications(String userEmail, List<PushNotification> notifications) {
        synchronized (mutex) {
            File file = createUserFile(userEmail);

            try {
                File tmp = createTmpFile(file);
                // Serializing through NotificationList applies the sort and the per-user cap
                // before anything is written.
                Files.writeString(tmp.toPath(), JsonPretty.toJson(new NotificationList(notifications)), StandardOpenOption.CREATE);
                // The user file is replaced only after the temp file is fully written, so a failed
                // write leaves the previous content in place; failures are logged, not thrown.
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                MessagingLog.error("Failed to write notifications datamart " + file.getName() + ": " + e.getMessage(), e);
            }
        }
    }

    public void addNotification(PushNotification notification) {
        synchronized (mutex) {
            // Load, append and save run under one lock so two concurrent adds for the same user
            // cannot overwrite each other's entry.
            String recipient = notification.recipient().email();
            List<PushNotification> notifications = loadNotifications(recipient);
            notifications.add(notification);
            saveNotifications(recipient, notifications);
        }
    }

    private File createTmpFile(File file) {
        // The millisecond timestamp gives each write its own temp name beside the target file.
        return new File(file.getAbsolutePath() + "." + System.currentTimeMillis() + ".tmp");
    }

    private File createUserFile(String userEmail) {
        return new File(root, userEmail + ".json");
    }

    /**
     * An inner, non-static class so it can read the enclosing store's maxNotificationsPerUser.
     */
    private class NotificationList implements Serializable {
        public List<PushNotification> notifications;

        public NotificationList(List<PushNotification> notifications) {
            this.notifications = new ArrayList<>(notifications);
            this.notifications.sort(this::compareNotifications); // reorder to save file in order
            // Keeps the tail of the sorted list: with 70 notifications and a cap of 64 the start
            // index is max(70 - 64, 0) = 6, so indices 6 to 69 survive; with 10 notifications the
            // start is 0 and all are kept.
            this.notifications = new ArrayList<>
                    (this.notifications.subList
                            (Math.max(notifications.size() - maxNotificationsPerUser, 0),
                                    notifications.size()));
        }

        public List<PushNotification> get() {
            // JSON deserialization can leave the field null, which is read as an empty list.
            return notifications == null ? new ArrayList<>() : notifications;
        }

        /**
         * Notifications without a timestamp sort first, so they are the first dropped by the cap.
         */
        private int compareNotifications(PushNotification n1, PushNotification n2) {
            if (n1.ts() == null && n2.ts() == null) return 0;
            if (n1.ts() == null) return -1;
            if (n2.ts() == null) return 1;
            return n1.ts().compareTo(n2.ts());
        }
    }
}

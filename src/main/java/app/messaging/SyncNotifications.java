/*
 * Static factory methods that each build one notification or sync-status object from their
 * arguments and return it, so callers can create these messages without naming the concrete
 * classes. Each call returns a new instance and no method keeps any state between calls.
 */
package app.messaging;

import app.messaging.notification.ErrorNotification;
import app.messaging.notification.NotEnoughSegmentsSkipNotification;
import app.messaging.notification.RetryNotification;
import app.messaging.notification.SyncStatus;
import app.social.party.item.QueueItem;

public final class SyncNotifications {
    /**
     * The skipped item becomes the notification's equality key, so results built from equal items
     * compare equal.
     */
    public static NotEnoughSegmentsSkipNotification notEnoughSegments(QueueItem skippedItem) {
        return new NotEnoughSegmentsSkipNotification(skippedItem);
    }

    public static RetryNotification retry(Exception exception, int restartCount) {
        return new RetryNotification(exception, restartCount);
    }

    public static SyncStatus.FailedStatus failed(String message) {
        return new SyncStatus.FailedStatus(message);
    }

    public static SyncStatus.SyncedStatus synced(String message) {
        return new SyncStatus.SyncedStatus(message);
    }

    public static ErrorNotification error(Exception exception) {
        return new ErrorNotification(exception);
    }
}

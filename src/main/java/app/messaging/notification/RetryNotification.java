/*
 * Notification type created from an exception and a restart count by SyncNotifications.retry.
 */
package app.messaging.notification;

public class RetryNotification {
    public RetryNotification(Exception exception, int restartCount) {
    }
}

/*
 * Notification type created from an exception by SyncNotifications.error.
 */
package app.messaging.notification;

public class ErrorNotification {
    public ErrorNotification(Exception exception) {
    }
}

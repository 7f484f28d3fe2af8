/*
 * Immutable message carrying one skipped queue item, with value equality delegated to that item.
 * Two notifications are equal and hash alike exactly when their items are equal, so duplicates can
 * be detected by content.
 */
package app.messaging.notification;

import app.social.party.item.QueueItem;

public class NotEnoughSegmentsSkipNotification {

    private final QueueItem skippedItem;

    public NotEnoughSegmentsSkipNotification(QueueItem skippedItem) {
        this.skippedItem = skippedItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || NotEnoughSegmentsSkipNotification.class != o.getClass()) return false;

        NotEnoughSegmentsSkipNotification that = (NotEnoughSegmentsSkipNotification) o;

        // Requires a non-null skippedItem; a null item makes equals and hashCode throw
        // NullPointerException.
        return skippedItem.equals(that.skippedItem);

    }

    @Override
    public int hashCode() {
        return skippedItem.hashCode();
    }

    @Override
    public String toString() {
        return "NotEnoughSegmentsSkipNotification{" +
                "skippedItem=" + skippedItem +
                '}';
    }
}

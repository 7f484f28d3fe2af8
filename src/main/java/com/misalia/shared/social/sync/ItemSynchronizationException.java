/*
 * Checked base exception for item synchronization failures; it carries only a message.
 */
package com.misalia.shared.social.sync;

public class ItemSynchronizationException extends Exception {
    public ItemSynchronizationException(String detailMessage) {
        super(detailMessage);
    }
}

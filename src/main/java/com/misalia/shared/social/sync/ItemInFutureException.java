/*
 * Signals a container item whose modification time lies in the future; it keeps the item and puts
 * the item's id in the message.
 */
package com.misalia.shared.social.sync;

import com.misalia.shared.social.model.ZalreTorContainerItem;

public class ItemInFutureException extends ItemSynchronizationException {
    private final ZalreTorContainerItem item;

    public ItemInFutureException(ZalreTorContainerItem item) {
        super(String.format("ZalreTorContainerItem [%s] has modificationTime in the future", item.getId()));
        this.item = item;
    }
}

/*
 * Checked exception carrying a party item whose modification time lies in the future, with the
 * item's key in the message.
 */
package app.party.sync;

import app.social.party.item.PartyItem;

public class FutureModificationException extends ZalreTorException {

    private final PartyItem container;

    public FutureModificationException(PartyItem container) {
        super(String.format("ZalreTorContainerItem [%s] has modificationTime in the future", container.key()));
        this.container = container;
    }
}

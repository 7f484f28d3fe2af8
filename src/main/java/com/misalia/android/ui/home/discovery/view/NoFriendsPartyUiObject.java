package com.misalia.android.ui.home.discovery.view;

/**
 * Card shown when no friend hosts a party.
 */
public class NoFriendsPartyUiObject extends DiscoveryItem {

    public NoFriendsPartyUiObject(String itemId) {
        super(itemId);
    }
}

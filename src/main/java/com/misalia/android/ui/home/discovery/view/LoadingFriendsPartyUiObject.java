package com.misalia.android.ui.home.discovery.view;

/**
 * Placeholder shown while friends' parties load.
 */
public class LoadingFriendsPartyUiObject extends DiscoveryItem {

    public LoadingFriendsPartyUiObject(String itemId) {
        super(itemId);
    }
}

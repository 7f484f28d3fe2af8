package com.misalia.android.ui.home.discovery.view;

/**
 * Card shown when no party is found nearby.
 */
public class NoNearbyPartyUiObject extends DiscoveryItem {

    public NoNearbyPartyUiObject(String itemId) {
        super(itemId);
    }
}

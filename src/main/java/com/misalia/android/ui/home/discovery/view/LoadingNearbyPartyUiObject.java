package com.misalia.android.ui.home.discovery.view;

/**
 * Placeholder shown while nearby parties are searched.
 */
public class LoadingNearbyPartyUiObject extends DiscoveryItem {

    public LoadingNearbyPartyUiObject(String itemId) {
        super(itemId);
    }
}

package com.misalia.android.ui.home.discovery.view;

/**
 * Placeholder shown while global parties load.
 */
public class LoadingGlobalPartyUiObject extends DiscoveryItem {

    public LoadingGlobalPartyUiObject(String itemId) {
        super(itemId);
    }
}

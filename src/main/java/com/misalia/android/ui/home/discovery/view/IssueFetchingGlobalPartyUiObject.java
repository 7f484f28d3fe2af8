package com.misalia.android.ui.home.discovery.view;

/**
 * Card shown when global parties could not be fetched.
 */
public class IssueFetchingGlobalPartyUiObject extends DiscoveryItem {

    public IssueFetchingGlobalPartyUiObject(String itemId) {
        super(itemId);
    }
}

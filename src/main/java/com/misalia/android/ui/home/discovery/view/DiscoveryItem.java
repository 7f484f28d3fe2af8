package com.misalia.android.ui.home.discovery.view;

/**
 * One card of a discovery list. Cards with equal item ids count as the same row when lists are
 * diffed.
 */
public abstract class DiscoveryItem {

    private final String itemId;

    protected DiscoveryItem(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}

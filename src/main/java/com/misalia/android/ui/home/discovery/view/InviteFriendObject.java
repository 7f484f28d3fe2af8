/*
 * Keeps one UserProfile next to the item id that it passes to DiscoveryItem; both are fixed at
 * construction and not checked for null.
 */
package com.misalia.android.ui.home.discovery.view;

import app.social.party.item.UserProfile;

/**
 * Card inviting one recommended friend.
 */
public class InviteFriendObject extends DiscoveryItem {

    private final UserProfile friend;

    public InviteFriendObject(String itemId, UserProfile friend) {
        super(itemId);
        this.friend = friend;
    }

    public UserProfile getFriend() {
        return friend;
    }
}

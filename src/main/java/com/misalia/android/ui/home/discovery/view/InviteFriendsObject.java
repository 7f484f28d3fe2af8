package com.misalia.android.ui.home.discovery.view;

/**
 * Card that invites more friends at once.
 */
public class InviteFriendsObject extends DiscoveryItem {

    public InviteFriendsObject(String itemId) {
        super(itemId);
    }
}

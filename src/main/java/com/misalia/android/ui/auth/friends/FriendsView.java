/*
 * Callbacks FriendsPresenter uses to read context and permission state and to show friends,
 * summaries or empty states.
 */
package com.misalia.android.ui.auth.friends;

import android.content.Context;

import java.util.List;

public interface FriendsView {
    Context getContext();

    boolean hasPermission();

    void hideLoading();

    void showEmptyState();

    void showFriends(List<GenericFriendsAdapter.FriendItem> list);

    void showSummary(String summary);
}

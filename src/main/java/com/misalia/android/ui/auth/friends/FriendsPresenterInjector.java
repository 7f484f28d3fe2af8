/*
 * Static setters for the four package-visible dependency fields of FriendsPresenter: the
 * AndroidAuthManager used as contact source, the ParseUserProvider, the FolloweeStore and the
 * InternetStatusSource. Each only assigns its field, and each must run before the presenter method
 * that reads that field.
 */
package com.misalia.android.ui.auth.friends;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.ui.profile.FolloweeStore;

import app.connection.InternetStatusSource;

public final class FriendsPresenterInjector {
    public static void injectContactSource(FriendsPresenter presenter, AndroidAuthManager contactSource) {
        presenter.contactSource = contactSource;
    }

    public static void injectFriendService(FriendsPresenter presenter, ParseUserProvider friendService) {
        presenter.friendService = friendService;
    }

    public static void injectProfileStore(FriendsPresenter presenter, FolloweeStore profileStore) {
        presenter.profileStore = profileStore;
    }

    public static void injectConnectivity(FriendsPresenter presenter, InternetStatusSource connectivity) {
        presenter.connectivity = connectivity;
    }
}

/*
 * Static setters that put a ParseUserProvider and a FolloweeStore into a ChatPillFollowButton's
 * followService and presenceRegistry fields, so same-package code can fill them after
 * construction.
 */
package com.misalia.android.ui.view;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.ui.profile.FolloweeStore;

public final class ChatPillFollowButtonBinder {

    public static void bindService(ChatPillFollowButton instance, ParseUserProvider service) {
        instance.followService = service;
    }

    public static void bindProfile(ChatPillFollowButton instance, FolloweeStore profile) {
        instance.presenceRegistry = profile;
    }
}

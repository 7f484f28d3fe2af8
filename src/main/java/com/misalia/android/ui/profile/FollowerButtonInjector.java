/*
 * Static setters that assign FollowerButton's three collaborators (account provider, followee
 * store and connectivity source) directly into its fields.
 */
package com.misalia.android.ui.profile;

import com.misalia.android.account.ParseUserProvider;

import app.connection.InternetStatusSource;

// Target type : com.misalia.android.ui.profile.FollowerButton
// Injections  : 3
public final class FollowerButtonInjector {
    public static void setSession(FollowerButton target, ParseUserProvider arg) {
        target.followService = arg;
    }

    public static void setFollowerStore(FollowerButton target, FolloweeStore arg) {
        target.followState = arg;
    }

    public static void setUser(FollowerButton target, InternetStatusSource arg) {
        target.userState = arg;
    }
}

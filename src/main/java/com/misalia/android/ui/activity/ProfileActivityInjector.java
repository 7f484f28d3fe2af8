/*
 * Holds static setters that fill ProfileActivity fields directly, one per call and without checks.
 * The profile adapter goes to profileManager, the navigator to connectivityMonitor, the profile
 * loader to profileUpdater and the user to userPreferences.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.parse.ProfileHelper;

import app.connection.InternetStatusSource;

public final class ProfileActivityInjector {

    public static void setProfileAdapter(ProfileActivity activity, ParseUserProvider profileAdapter) {
        activity.profileManager = profileAdapter;
    }

    public static void setNavigator(ProfileActivity activity, InternetStatusSource navigator) {
        activity.connectivityMonitor = navigator;
    }

    public static void setProfileLoader(ProfileActivity activity, ProfileHelper profileLoader) {
        activity.profileUpdater = profileLoader;
    }

    public static void setUser(ProfileActivity activity, AppSessionState user) {
        activity.userPreferences = user;
    }
}

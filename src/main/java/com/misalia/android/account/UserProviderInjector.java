/*
 * Static setters that assign the package-private collaborator fields of a ParseUserProvider:
 * device info store, followee store, connectivity source, profile helper and session state.
 * ParseUserProvider reads these fields once initializeSession has run, so each must be set before
 * then.
 */
package com.misalia.android.account;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.ui.profile.FolloweeStore;

import app.connection.InternetStatusSource;
import app.platform.PreferencesStore;

public final class UserProviderInjector {
    public static void setDeviceInfo(ParseUserProvider instance, PreferencesStore store) {
        instance.deviceInfo = store;
    }

    public static void setProfileManager(ParseUserProvider instance, FolloweeStore store) {
        instance.profileManager = store;
    }

    public static void setConnectivity(ParseUserProvider instance, InternetStatusSource connectivity) {
        instance.connectivity = connectivity;
    }

    public static void setParseClient(ParseUserProvider instance, ProfileHelper client) {
        instance.parseClient = client;
    }

    public static void setSettings(ParseUserProvider instance, AppSessionState settings) {
        instance.settings = settings;
    }
}

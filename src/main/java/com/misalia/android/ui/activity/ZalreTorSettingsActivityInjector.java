/*
 * Holds static setters that fill ZalreTorSettingsActivity fields directly. zalreTorPrefs goes to
 * locationPermissionHelper, socialAdapter to partyStore, socialService to partyLocator and session
 * to hotspotManager, each unchecked and overwritten by a later call.
 */
package com.misalia.android.ui.activity;

import app.platform.PreferencesStore;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.hotspot.HotspotController;

public final class ZalreTorSettingsActivityInjector {

    public static void setZalreTorPrefs(ZalreTorSettingsActivity activity, NetworkConnection zalreTorPrefs) {
        activity.locationPermissionHelper = zalreTorPrefs;
    }

    public static void setSocialAdapter(ZalreTorSettingsActivity activity, ParseUserProvider socialAdapter) {
        activity.partyStore = socialAdapter;
    }

    public static void setSocialService(ZalreTorSettingsActivity activity, PreferencesStore socialService) {
        activity.partyLocator = socialService;
    }

    public static void setSession(ZalreTorSettingsActivity activity, HotspotController session) {
        activity.hotspotManager = session;
    }
}

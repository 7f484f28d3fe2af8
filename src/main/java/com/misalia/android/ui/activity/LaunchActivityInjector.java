/*
 * Holds static setters that fill LaunchActivity fields directly, each writing one field without
 * checks. Parameter and field names differ: launchAdapter goes to featureFlags, partyController to
 * partyManager, musicServices to serviceLookup, paywall to paywallLauncher, launchState to
 * remoteChecks and user to userPrefs. A later call overwrites an earlier one.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.paywall.PaywallLauncher;

import app.client.android.music.service.MusicServiceRegistry;

public final class LaunchActivityInjector {

    public static void setLaunchAdapter(LaunchActivity activity, ParseUserProvider launchAdapter) {
        activity.featureFlags = launchAdapter;
    }

    public static void setPartyController(LaunchActivity activity, PlayerService partyController) {
        activity.partyManager = partyController;
    }

    public static void setMusicServices(LaunchActivity activity, MusicServiceRegistry musicServices) {
        activity.serviceLookup = musicServices;
    }

    public static void setPaywall(LaunchActivity activity, PaywallLauncher paywall) {
        activity.paywallLauncher = paywall;
    }

    public static void setLaunchState(LaunchActivity activity, PaywallGate launchState) {
        activity.remoteChecks = launchState;
    }

    public static void setUser(LaunchActivity activity, AppSessionState user) {
        activity.userPrefs = user;
    }
}

/*
 * Static setters that each write one package-private StatusBanner field. Setter names do not
 * follow field names: setBannerStore writes serviceSelector, setBannerPlayerManager musicManager,
 * setBannerMessage connectivity, setBannerViewModel dialogQueue and setBannerUser stateHolder, so
 * match by the assigned field when changing either side.
 */
package com.misalia.android.ui.view;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.v1.OverlayQueue;

import app.connection.InternetStatusSource;

/**
 * Helper class that injects all the fields required by {@link StatusBanner}.
 */
public final class StatusBannerInjector {

    public static void setBannerStore(StatusBanner instance, AndroidAuthManager value) {
        instance.serviceSelector = value;
    }

    public static void setBannerPlayerManager(StatusBanner instance, PlayerService value) {
        instance.musicManager = value;
    }

    public static void setBannerMessage(StatusBanner instance, InternetStatusSource value) {
        instance.connectivity = value;
    }

    public static void setBannerViewModel(StatusBanner instance, OverlayQueue value) {
        instance.dialogQueue = value;
    }

    public static void setBannerUser(StatusBanner instance, AppSessionState value) {
        instance.stateHolder = value;
    }
}

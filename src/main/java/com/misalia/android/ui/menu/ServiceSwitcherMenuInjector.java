/*
 * Static setters that write the menu's package-private dependency fields directly. Both
 * sessionManager and musicServiceProvider must be set before the menu is attached, because
 * subscribe reads both.
 */
package com.misalia.android.ui.menu;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.party.PlayerService;

import app.client.android.music.service.MusicServiceRegistry;

public final class ServiceSwitcherMenuInjector {
    public static void setSessionManager(ServiceSwitcherMenu instance, PlayerService client) {
        instance.sessionManager = client;
    }

    public static void setMusicServiceProvider(ServiceSwitcherMenu instance, MusicServiceRegistry client) {
        instance.musicServiceProvider = client;
    }

    public static void setNavigator(ServiceSwitcherMenu instance, AppSessionState client) {
        instance.navigator = client;
    }
}

/*
 * Holds static setters that fill AmpBaseFragment's session manager, navigator, music services and
 * user fields directly, each under its own field name and without checks. They work only from this
 * package, because the fields are protected.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;

import app.connection.InternetStatusSource;
import app.client.android.music.service.MusicServiceRegistry;

public final class AmpBaseFragmentInjector {

    public static void setSessionManager(AmpBaseFragment fragment, AndroidAuthManager sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void setNavigator(AmpBaseFragment fragment, InternetStatusSource navigator) {
        fragment.navigator = navigator;
    }

    public static void setMusicServices(AmpBaseFragment fragment, MusicServiceRegistry musicServices) {
        fragment.musicServices = musicServices;
    }

    public static void setUser(AmpBaseFragment fragment, AppSessionState user) {
        fragment.user = user;
    }
}

/*
 * Provides static setters, one per AmpBaseActivity dependency field, each storing its argument
 * directly. Setter and field names differ: setSessionManager writes musicServiceUsers, while the
 * party controller, navigator, music services and user go to fields of their own name.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.party.PlayerService;

import app.connection.InternetStatusSource;
import app.client.android.music.service.MusicServiceRegistry;

/**
 * Fills AmpBaseActivity's protected fields. Protected includes package access, so this class must
 * stay in com.misalia.android.ui.activity. Values are assigned unchecked.
 */
public final class AmpBaseActivityInjector {

    public static void setSessionManager(AmpBaseActivity activity, AndroidAuthManager sessionManager) {
        activity.musicServiceUsers = sessionManager;
    }

    /**
     * partyController is read when the activity resumes, so it must be set before then.
     */
    public static void setPartyController(AmpBaseActivity activity, PlayerService partyController) {
        activity.partyController = partyController;
    }

    public static void setNavigator(AmpBaseActivity activity, InternetStatusSource navigator) {
        activity.navigator = navigator;
    }

    /**
     * musicServices is what getMusicService looks names up in.
     */
    public static void setMusicServices(AmpBaseActivity activity, MusicServiceRegistry musicServices) {
        activity.musicServices = musicServices;
    }

    public static void setUser(AmpBaseActivity activity, AppSessionState user) {
        activity.user = user;
    }
}

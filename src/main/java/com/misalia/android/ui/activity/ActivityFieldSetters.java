/*
 * Each static method stores one given object in a field of a BasePlayerActivity. The parameter and
 * field names differ (musicManager goes into musicUsers, sessionManager into partyState), so match
 * them by type when adding a setter.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.v1.OverlayQueue;

/**
 * Assigns injected dependencies to {@link BasePlayerActivity} fields.
 */
public final class ActivityFieldSetters {

    /**
     * Arguments are stored as given, null included, with no check.
     */
    public static void setMusicManager(
            BasePlayerActivity activity,
            AndroidAuthManager musicManager) {
        activity.musicUsers = musicManager;
    }

    public static void setSessionManager(
            BasePlayerActivity activity,
            PlayerService sessionManager) {
        activity.partyState = sessionManager;
    }

    public static void setOverlayPresenter(
            BasePlayerActivity activity,
            OverlayQueue overlayManager) {
        activity.overlayManager = overlayManager;
    }
}

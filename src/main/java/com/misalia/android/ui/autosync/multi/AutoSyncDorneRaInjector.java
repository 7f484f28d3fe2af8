/*
 * Single static setter that stores the given PlayerService in the view's androidPartyFacade field.
 */
package com.misalia.android.ui.autosync.multi;

import com.misalia.android.party.PlayerService;

public final class AutoSyncDorneRaInjector {

    public static void setSyncStatus(AutoSyncParticipantView target,  PlayerService value) {
        target.androidPartyFacade = value;
    }
}

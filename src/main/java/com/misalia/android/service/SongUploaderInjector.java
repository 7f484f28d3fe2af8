/*
 * A static setter that assigns the injected player session of a SongUploader.
 */
package com.misalia.android.service;

import com.misalia.android.party.PlayerService;

public final class SongUploaderInjector {

    public static void injectSession(SongUploader instance, PlayerService session) {
        instance.session = session;
    }
}

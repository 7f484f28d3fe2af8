/*
 * Presents AppSessionState's per-service user lookup as a MusicServiceUserProvider, forwarding
 * each getUser call unchanged to the session state given at construction.
 */
package com.misalia.android.location;

import com.misalia.android.common.AppSessionState;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

import app.timesync.settings.MusicServiceUserProvider;

public class MusicServiceUserAdapter implements MusicServiceUserProvider {

    private final AppSessionState settings;

    public MusicServiceUserAdapter(AppSessionState settings) {
        this.settings = settings;
    }

    @Override
    public MusicServiceUser getUser(MusicService.Type type) {
        // Nothing is cached here, so each call gets whatever the session state returns at that
        // moment.
        return this.settings.getMusicServiceUser(type);
    }
}

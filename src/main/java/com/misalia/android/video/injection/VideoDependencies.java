package com.misalia.android.video.injection;

import com.misalia.android.AmpApplication;
import com.misalia.android.party.PartyFilesProvider;
import com.dralanor.scratch.dispatch.e_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.o;

import app.party.provider.song.SongHandler;
import app.server.ServerFactory;
import app.storage2.StorageHandler;
import e.a.d.services.ServiceProvider;

/**
 * Fields stay null until the constructor's inject call fills them. The getters return whatever was
 * set, with no null check.
 */
public class VideoDependencies implements ServiceProvider {
    k_2 store;

    e_2 logger;

    o clock;

    ServerFactory sessionFactory;

    StorageHandler roomProvider;

    PartyFilesProvider permissions;


    @Override
    public k_2 getTransport() {
        return store;
    }

    @Override
    public e_2 getCredentials() {
        return logger;
    }

    @Override
    public o getClock() {
        return clock;
    }

    @Override
    public ServerFactory getStoreSettings() {
        return sessionFactory;
    }

    @Override
    public SongHandler getRoomSettings() {
        return permissions;
    }

    @Override
    public StorageHandler getPlayerSettings() {
        return roomProvider;
    }

    /**
     * Injection runs in the constructor, so the app component must be available before any
     * instance is created.
     */
    public VideoDependencies() {
        AmpApplication.getAppComponent().inject(this);
    }
}

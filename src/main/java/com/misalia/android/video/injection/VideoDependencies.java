/*
 * Supplies the service provider with six collaborators that the application component sets during
 * construction instead of building them here. Each getter returns one package-private field
 * unchanged, and the pairing follows the field types: for example, getClock returns the scheduled
 * task executor, getCredentials returns the main-thread executor, and getRoomSettings returns the
 * party files provider.
 */
package com.misalia.android.video.injection;

import com.misalia.android.AmpApplication;
import com.misalia.android.party.PartyFilesProvider;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import app.party.provider.song.SongHandler;
import app.server.ServerFactory;
import app.storage2.StorageHandler;
import e.a.d.services.ServiceProvider;

public class VideoDependencies implements ServiceProvider {
    OperationQueue store;

    ScheduledTaskExecutor logger;

    MainThreadExecutor clock;

    ServerFactory sessionFactory;

    StorageHandler roomProvider;

    PartyFilesProvider permissions;


    @Override
    public OperationQueue getTransport() {
        return store;
    }

    @Override
    public ScheduledTaskExecutor getClock() {
        return logger;
    }

    @Override
    public MainThreadExecutor getCredentials() {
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
     * Injection runs before the constructor returns, so creating an instance needs
     * AmpApplication's component to be available at that moment.
     */
    public VideoDependencies() {
        AmpApplication.getAppComponent().inject(this);
    }
}

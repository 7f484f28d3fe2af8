/*
 * Exposes injected dispatch, routing, music-library and service-resolver objects through the
 * ServiceLocator interface; the constructor fills the package-private fields by injection, and
 * each getter returns its field unchanged, typed as the interface the locator expects.
 */
package com.misalia.android.location;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.ServiceResolver;
import com.misalia.android.music.library.MusicLibraryProvider;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import app.routes.RoutesHolder;
import app.search.results.MusicSearchSource;
import app.playback.stream.PlaybackSinkFactory;
import e.a.d.services.ServiceLocator;

public class ScratchDependencies implements ServiceLocator {

    RoutesHolder taskDispatcher;

    ScheduledTaskExecutor operationQueue;

    MusicLibraryProvider requestFactory;

    OperationQueue operationFactory;

    MainThreadExecutor queueFactory;

    ServiceResolver serviceResolver;

    public ScratchDependencies() {
        // Injection must happen here, since the getters have no fallback and return null for any
        // field left unset.
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public OperationQueue getTransport() {
        return operationFactory;
    }

    @Override
    public RoutesHolder getStore() {
        return taskDispatcher;
    }

    @Override
    public MusicSearchSource getLocationSource() {
        return requestFactory;
    }

    @Override
    public PlaybackSinkFactory getSettings() {
        return serviceResolver;
    }
}

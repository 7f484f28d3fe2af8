package com.misalia.android.bootstrap;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.location.AppComponents;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.location.ScratchDependencies;
import com.misalia.android.video.injection.VideoDependencies;

import app.host.HostInstanceHolder;
import app.party.AmpCoreBootstrap;
import app.shared.SharedBootstrapper;

/**
 * Starts the program's parts once: the core and host bootstraps first, since the shared
 * bootstrap reads both while it fills the shared container, then the shared one.
 */
public class AppBootstrapper {

    private final ActivityRegistry activityRegistry;

    private volatile boolean initialized;

    AndroidAuthManager authManager;

    NetworkConnection locationSource;

    public AppBootstrapper(ActivityRegistry activityRegistry) {
        this.activityRegistry = activityRegistry;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs the bootstraps on the first call; later calls return at once.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        AmpCoreBootstrap.setInstance(new ScratchDependencies());
        HostInstanceHolder.setInstance(new VideoDependencies());
        SharedBootstrapper.initWithDefaults(new AppComponents(AmpApplication.getEnvironment()));
        // Both read the shared container that the shared bootstrap has just filled.
        AmpApplication.getAppComponent().inject(this);
        authManager.init();
        locationSource.initialize();
        activityRegistry.start();
        initialized = true;
    }
}

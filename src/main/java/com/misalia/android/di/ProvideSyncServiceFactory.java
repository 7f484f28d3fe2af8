/*
 * Provides VideoSessionProvider from AppModule.provideSyncService, checking for null.
 */
package com.misalia.android.di;

import com.misalia.android.video.service.VideoSessionProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSyncServiceFactory implements Provider<VideoSessionProvider> {
    private final AppModule module;

    public ProvideSyncServiceFactory(AppModule module) {
        this.module = module;
    }

    public static VideoSessionProvider proxyProvideSyncService(AppModule instance) {
        // Each call builds a new provider on the application context; a null result throws
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideSyncService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideSyncServiceFactory create(AppModule module) {
        return new ProvideSyncServiceFactory(module);
    }

    @Override
    public VideoSessionProvider get() {
        // The same static path serves both get() and direct callers.
        return proxyProvideSyncService(this.module);
    }
}

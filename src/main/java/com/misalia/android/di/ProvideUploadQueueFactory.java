/*
 * Provides the StorageHandler binding from AppModule.provideUploadQueue, rejecting null.
 */
package com.misalia.android.di;

import app.storage2.StorageHandler;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUploadQueueFactory implements Provider<StorageHandler> {
    private final AppModule module;

    public ProvideUploadQueueFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideUploadQueueFactory create(AppModule module) {
        return new ProvideUploadQueueFactory(module);
    }

    public static StorageHandler proxyProvideUploadQueue(AppModule instance) {
        // A new ServiceError per call; checkNotNull throws NullPointerException if the module
        // returned null.
        return Preconditions.checkNotNull(instance.provideUploadQueue(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public StorageHandler get() {
        // No caching, so repeated injections receive separate objects.
        return proxyProvideUploadQueue(this.module);
    }
}

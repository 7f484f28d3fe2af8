/*
 * Provides DevicePermissionMonitor through AppModule.provideSyncJobScheduler, rejecting a null
 * result.
 */
package com.misalia.android.di;

import com.misalia.android.video.service.DevicePermissionMonitor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSyncJobSchedulerFactory implements Provider<DevicePermissionMonitor> {
    private final AppModule module;

    public ProvideSyncJobSchedulerFactory(AppModule module) {
        this.module = module;
    }

    public static DevicePermissionMonitor proxyProvideSyncJobScheduler(AppModule instance) {
        // The static method is declared before create(), but order doesn't matter; a null result
        // throws NullPointerException with the message.
        return Preconditions.checkNotNull(instance.provideSyncJobScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideSyncJobSchedulerFactory create(AppModule module) {
        return new ProvideSyncJobSchedulerFactory(module);
    }

    @Override
    public DevicePermissionMonitor get() {
        // New monitor on the application context for every get().
        return proxyProvideSyncJobScheduler(this.module);
    }
}

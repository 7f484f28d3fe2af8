/*
 * Provides NetworkChangeReceiver through AppModule.provideEventTracker, checking the result is not
 * null.
 */
package com.misalia.android.di;

import com.misalia.android.common.NetworkChangeReceiver;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideEventTrackerFactory implements Provider<NetworkChangeReceiver> {
    private final AppModule module;

    public ProvideEventTrackerFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideEventTrackerFactory create(AppModule module) {
        return new ProvideEventTrackerFactory(module);
    }

    public static NetworkChangeReceiver proxyProvideEventTracker(AppModule instance) {
        // A new receiver per call; a null result throws NullPointerException carrying the message
        // shown.
        return Preconditions.checkNotNull(instance.provideEventTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NetworkChangeReceiver get() {
        // get() delegates to the static method, so both paths apply the same check.
        return proxyProvideEventTracker(this.module);
    }
}

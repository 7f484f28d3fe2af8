/*
 * Provides the PreferencesStore binding, an AndroidDeviceInfoProvider, through the module.
 */
package com.misalia.android.di;

import app.platform.PreferencesStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsStoreFactory implements Provider<PreferencesStore> {
    private final AppModule module;

    public ProvideSettingsStoreFactory(AppModule module) {
        this.module = module;
    }

    public static ProvideSettingsStoreFactory create(AppModule module) {
        return new ProvideSettingsStoreFactory(module);
    }

    public static PreferencesStore proxyProvideSettingsStore(AppModule instance) {
        // New instance per call; checkNotNull throws NullPointerException with the message if the
        // module returned null.
        return Preconditions.checkNotNull(instance.provideSettingsStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PreferencesStore get() {
        return proxyProvideSettingsStore(this.module);
    }
}

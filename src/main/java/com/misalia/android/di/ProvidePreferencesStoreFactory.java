/*
 * Provides the DataStore backed by the "amp_prefs" file, calling the module on each get().
 */
package com.misalia.android.di;

import com.dralanor.scratch.core.storage.DataStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePreferencesStoreFactory implements Provider<DataStore> {
    private final AppModule module;

    public ProvidePreferencesStoreFactory(AppModule module) {
        this.module = module;
    }

    public static ProvidePreferencesStoreFactory create(AppModule module) {
        return new ProvidePreferencesStoreFactory(module);
    }

    public static DataStore proxyProvidePreferencesStore(AppModule instance) {
        // Each call wraps the same preference file in a new PrefsMapStore; checkNotNull throws if
        // the module returned null.
        return Preconditions.checkNotNull(instance.providePreferencesStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DataStore get() {
        return proxyProvidePreferencesStore(this.module);
    }
}

/*
 * Supplies the AnalyticsService by fetching PersistentStorage from its provider and passing it to
 * ApplicationModule.provideAnalyticsService, which picks the stub or the real service. Nothing is
 * cached here, so each get() repeats that choice; a null result becomes a NullPointerException.
 */
package com.misalia.android;

import com.misalia.android.common.PersistentStorage;
import com.misalia.shared.analytics.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsServiceFactory
    implements Factory<AnalyticsService> {
  private final ApplicationModule module;

  private final Provider<PersistentStorage> persistentStorageProvider;

  public ApplicationModule_ProvideAnalyticsServiceFactory(
      ApplicationModule module, Provider<PersistentStorage> persistentStorageProvider) {
    assert module != null;
    this.module = module;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
  }

  @Override
  public AnalyticsService get() {
    // PersistentStorage is requested before the module method runs, so if that provider fails, no
    // analytics service is built.
    return Preconditions.checkNotNull(
        module.provideAnalyticsService(persistentStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsService> create(
      ApplicationModule module, Provider<PersistentStorage> persistentStorageProvider) {
    return new ApplicationModule_ProvideAnalyticsServiceFactory(module, persistentStorageProvider);
  }
}

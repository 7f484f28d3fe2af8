/*
 * Supplies the time sync source factory from the module's providerTimeSyncSourceFactory method; no
 * instance is cached, so each get() returns the module's current result.
 */
package com.misalia.android;

import com.misalia.shared.timesync.TimeSyncSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderTimeSyncSourceFactoryFactory
    implements Factory<TimeSyncSourceFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderTimeSyncSourceFactoryFactory(ApplicationModule module) {
    // Checked only with assertions enabled; otherwise a null module is stored and fails at the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public TimeSyncSourceFactory get() {  
    return Preconditions.checkNotNull(
        module.providerTimeSyncSourceFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimeSyncSourceFactory> create(ApplicationModule module) {
    return new ApplicationModule_ProviderTimeSyncSourceFactoryFactory(module);
  }
}

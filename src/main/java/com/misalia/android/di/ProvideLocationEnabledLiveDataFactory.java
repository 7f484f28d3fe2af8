/*
 * Hands out the LocationEnabledLiveData returned by AppModule's provideHomeScreenState, a
 * no-argument module call, by way of the static provideLocationEnabledLiveData.
 */
package com.misalia.android.di;

import com.misalia.android.ui.home.discovery.LocationEnabledLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLocationEnabledLiveDataFactory implements Provider<LocationEnabledLiveData> {
  private final AppModule module;

  public ProvideLocationEnabledLiveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationEnabledLiveData get() {
    // Each get() calls the module again. Any reuse of one instance across calls has to come from
    // provideHomeScreenState itself, not from this factory.
    return provideLocationEnabledLiveData(module);
  }

  public static ProvideLocationEnabledLiveDataFactory create(AppModule module) {
    return new ProvideLocationEnabledLiveDataFactory(module);
  }

  public static LocationEnabledLiveData provideLocationEnabledLiveData(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideHomeScreenState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

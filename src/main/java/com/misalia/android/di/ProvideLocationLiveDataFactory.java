package com.misalia.android.di;

import com.misalia.android.ui.home.discovery.livedata.LocationLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LocationLiveData from the module's provideGoogleApiClient; no dependencies and no
 * caching here.
 */
public final class ProvideLocationLiveDataFactory implements Provider<LocationLiveData> {
  private final AppModule module;

  public ProvideLocationLiveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationLiveData get() {
    return provideLocationLiveData(module);
  }

  public static ProvideLocationLiveDataFactory create(AppModule module) {
    return new ProvideLocationLiveDataFactory(module);
  }

  public static LocationLiveData provideLocationLiveData(AppModule instance) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideGoogleApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

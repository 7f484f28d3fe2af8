/*
 * Supplies the location provider implementation from ApplicationModule; the binding uses the
 * concrete class, and every get() calls the module and null-checks the result.
 */
package com.misalia.android;

import com.misalia.android.core.bootstrap.LocationProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLocationProviderFactory
    implements Factory<LocationProviderImpl> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocationProviderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Returns exactly what provideLocationProvider yields, unless it is null, in which case
   * NullPointerException carries the message.
   */
  @Override
  public LocationProviderImpl get() {  
    return Preconditions.checkNotNull(
        module.provideLocationProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationProviderImpl> create(ApplicationModule module) {
    return new ApplicationModule_ProvideLocationProviderFactory(module);
  }
}

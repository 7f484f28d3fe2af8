/*
 * Supplies the analytics service from ApplicationModule to the Dagger graph; get() forwards to the
 * module every time and null-checks its result.
 */
package com.misalia.android;

import com.misalia.shared.analytics.TuneAnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTuneAnalyticsServiceFactory
    implements Factory<TuneAnalyticsService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTuneAnalyticsServiceFactory(ApplicationModule module) {
    // Enforced only under enabled assertions; otherwise a null module is kept and fails at the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public TuneAnalyticsService get() {  
    return Preconditions.checkNotNull(
        module.provideTuneAnalyticsService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TuneAnalyticsService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTuneAnalyticsServiceFactory(module);
  }
}

/*
 * Exposes ApplicationModule's rate-app service as a Dagger factory, forwarding each get() to the
 * module and rejecting a null result.
 */
package com.misalia.android;

import com.misalia.android.common.rating.RateAppService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRateAppServiceFactory
    implements Factory<RateAppService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRateAppServiceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * checkNotNull returns the service unchanged or throws NullPointerException with the message
   * when the module gives null.
   */
  @Override
  public RateAppService get() {  
    return Preconditions.checkNotNull(
        module.provideRateAppService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RateAppService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRateAppServiceFactory(module);
  }
}

/*
 * Wraps ApplicationModule.provideAmpWebServerFactory as a Factory. Each get() calls the module
 * method again, with no caching, and throws NullPointerException with the given message if the
 * method returns null.
 */
package com.misalia.android;

import com.misalia.host.webserver.AmpWebServerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAmpWebServerFactoryFactory
    implements Factory<AmpWebServerFactory> {
  private final ApplicationModule module;

  /**
   * The assert guards the module only when assertions are enabled.
   */
  public ApplicationModule_ProvideAmpWebServerFactoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AmpWebServerFactory get() {
    return Preconditions.checkNotNull(
        module.provideAmpWebServerFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmpWebServerFactory> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAmpWebServerFactoryFactory(module);
  }
}

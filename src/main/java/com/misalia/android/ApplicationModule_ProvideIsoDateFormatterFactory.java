/*
 * Wraps ApplicationModule's ISO date formatter provide method as a Dagger factory; no instance is
 * cached here, so each get() returns whatever the module returns.
 */
package com.misalia.android;

import com.misalia.host.s3.ISODateFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIsoDateFormatterFactory
    implements Factory<ISODateFormatter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIsoDateFormatterFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ISODateFormatter get() {  
    return Preconditions.checkNotNull(
        module.provideIsoDateFormatter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does nothing beyond calling the constructor with the same module.
   */
  public static Factory<ISODateFormatter> create(ApplicationModule module) {
    return new ApplicationModule_ProvideIsoDateFormatterFactory(module);
  }
}

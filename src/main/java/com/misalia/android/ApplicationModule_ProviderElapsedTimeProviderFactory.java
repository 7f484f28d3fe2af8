/*
 * Supplies the elapsed time provider through the module's providerElapsedTimeProvider method;
 * every get() calls it and null-checks the result before handing it to the Dagger graph.
 */
package com.misalia.android;

import com.misalia.shared.timesync.ElapsedTimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderElapsedTimeProviderFactory
    implements Factory<ElapsedTimeProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderElapsedTimeProviderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ElapsedTimeProvider get() {  
    return Preconditions.checkNotNull(
        module.providerElapsedTimeProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ElapsedTimeProvider> create(ApplicationModule module) {
    // Equivalent to the constructor; the module given here serves every later get().
    return new ApplicationModule_ProviderElapsedTimeProviderFactory(module);
  }
}

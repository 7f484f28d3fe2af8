/*
 * Binds AndroidPartyManager through the module's providePartyService method; every get() calls
 * that method and null-checks its result before returning it.
 */
package com.misalia.android;

import com.misalia.android.core.AndroidPartyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePartyServiceFactory
    implements Factory<AndroidPartyManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePartyServiceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Without this check a null manager would reach the injection site; instead NullPointerException
   * carries the message.
   */
  @Override
  public AndroidPartyManager get() {  
    return Preconditions.checkNotNull(
        module.providePartyService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidPartyManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePartyServiceFactory(module);
  }
}

/*
 * Supplies a timer factory, the nested Factory type of the timer class, from ApplicationModule to
 * the Dagger graph; each get() calls the module and rejects null.
 */
package com.misalia.android;

import com.dralanor.scratch.core.timer.SCRATCHTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTimerFactoryFactory
    implements Factory<SCRATCHTimer.Factory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTimerFactoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SCRATCHTimer.Factory get() {  
    return Preconditions.checkNotNull(
        module.provideTimerFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates this factory over the given module, exactly as the constructor does.
   */
  public static Factory<SCRATCHTimer.Factory> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTimerFactoryFactory(module);
  }
}

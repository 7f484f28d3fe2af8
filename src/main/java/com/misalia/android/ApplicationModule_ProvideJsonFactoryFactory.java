/*
 * Exposes the JSON factory from ApplicationModule through Dagger's Factory interface, delegating
 * every get() to the module and null-checking the result.
 */
package com.misalia.android;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideJsonFactoryFactory
    implements Factory<SCRATCHJsonFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideJsonFactoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * If provideJsonFactory returns null, checkNotNull throws NullPointerException with the message,
   * stopping injection at this binding.
   */
  @Override
  public SCRATCHJsonFactory get() {  
    return Preconditions.checkNotNull(
        module.provideJsonFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHJsonFactory> create(ApplicationModule module) {
    return new ApplicationModule_ProvideJsonFactoryFactory(module);
  }
}

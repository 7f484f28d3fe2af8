/*
 * Hands the dispatch queue made by ApplicationModule to the Dagger graph; each get() asks the held
 * module again, and a null result is rejected.
 */
package com.misalia.android;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDispatchQueueFactory implements Factory<SCRATCHDispatchQueue> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDispatchQueueFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with this message if the module
   * returns null, so callers never receive null from here.
   */
  @Override
  public SCRATCHDispatchQueue get() {  
    return Preconditions.checkNotNull(
        module.provideDispatchQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHDispatchQueue> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDispatchQueueFactory(module);
  }
}

/*
 * Hands the operation queue built by ApplicationModule to the Dagger graph; get() keeps no copy
 * and forwards each call to the module.
 */
package com.misalia.android;

import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideOperationQueueFactory
    implements Factory<SCRATCHOperationQueue> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOperationQueueFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * The module's result is returned as is when non-null; null raises NullPointerException with
   * this message.
   */
  @Override
  public SCRATCHOperationQueue get() {  
    return Preconditions.checkNotNull(
        module.provideOperationQueue(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHOperationQueue> create(ApplicationModule module) {
    return new ApplicationModule_ProvideOperationQueueFactory(module);
  }
}

/*
 * Supplies the network queue made by ApplicationModule to the Dagger graph; no instance is kept,
 * so each get() returns whatever the module hands back.
 */
package com.misalia.android;

import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNetworkQueueFactory
    implements Factory<SCRATCHNetworkQueue> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNetworkQueueFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A null from the module throws NullPointerException here instead of being injected.
   */
  @Override
  public SCRATCHNetworkQueue get() {  
    return Preconditions.checkNotNull(
        module.provideNetworkQueue(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHNetworkQueue> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNetworkQueueFactory(module);
  }
}

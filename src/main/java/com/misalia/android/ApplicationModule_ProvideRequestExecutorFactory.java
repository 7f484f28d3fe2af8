/*
 * Supplies the request executor from ApplicationModule to the Dagger graph; it is the same type
 * the HTTP request factory binding in this package consumes, and each get() calls the module
 * again.
 */
package com.misalia.android;

import com.dralanor.gohttp.executor.GoRequestExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRequestExecutorFactory
    implements Factory<GoRequestExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRequestExecutorFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A null executor throws NullPointerException here instead of being passed on.
   */
  @Override
  public GoRequestExecutor get() {  
    return Preconditions.checkNotNull(
        module.provideRequestExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoRequestExecutor> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRequestExecutorFactory(module);
  }
}

/*
 * Supplies a MainThreadExecutor from AppModule.provideOperationQueue for injection. get() on an
 * instance forwards its stored module to the static provideOperationQueue, so both routes share
 * one null check.
 */
package com.misalia.android.di;

import com.dralanor.scratch.dispatch.MainThreadExecutor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideOperationQueueFactory implements Provider<MainThreadExecutor> {
  private final AppModule module;

  public ProvideOperationQueueFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MainThreadExecutor get() {
    return provideOperationQueue(module);
  }

  public static ProvideOperationQueueFactory create(AppModule module) {
    return new ProvideOperationQueueFactory(module);
  }

  /**
   * A null return from the module raises NullPointerException with this message, so injected
   * executors are never null.
   */
  public static MainThreadExecutor provideOperationQueue(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideOperationQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a ScheduledTaskExecutor from AppModule.provideDispatchQueue for injection. get() on an
 * instance forwards its stored module to the static provideDispatchQueue, which calls the module
 * and checks the result.
 */
package com.misalia.android.di;

import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDispatchQueueFactory implements Provider<ScheduledTaskExecutor> {
  private final AppModule module;

  public ProvideDispatchQueueFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ScheduledTaskExecutor get() {
    return provideDispatchQueue(module);
  }

  public static ProvideDispatchQueueFactory create(AppModule module) {
    return new ProvideDispatchQueueFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the module yields null, so injected
   * fields of this type are never null.
   */
  public static ScheduledTaskExecutor provideDispatchQueue(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDispatchQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

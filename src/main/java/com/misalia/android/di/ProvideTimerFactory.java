/*
 * Supplies a ServerFactory from AppModule.provideTimer for injection. get() on an instance
 * forwards its stored module to the static provideTimer.
 */
package com.misalia.android.di;

import app.server.ServerFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTimerFactory implements Provider<ServerFactory> {
  private final AppModule module;

  public ProvideTimerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ServerFactory get() {
    return provideTimer(module);
  }

  public static ProvideTimerFactory create(AppModule module) {
    return new ProvideTimerFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException with the given message instead of
   * returning it.
   */
  public static ServerFactory provideTimer(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

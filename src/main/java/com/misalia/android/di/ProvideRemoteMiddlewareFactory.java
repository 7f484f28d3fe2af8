/*
 * Supplies an OffsetService from AppModule.provideRemoteMiddleware for injection. get() on an
 * instance forwards its stored module to the static provideRemoteMiddleware, which calls the
 * module and checks for null.
 */
package com.misalia.android.di;

import app.client.main.offset.OffsetService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRemoteMiddlewareFactory implements Provider<OffsetService> {
  private final AppModule module;

  public ProvideRemoteMiddlewareFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OffsetService get() {
    return provideRemoteMiddleware(module);
  }

  public static ProvideRemoteMiddlewareFactory create(AppModule module) {
    return new ProvideRemoteMiddlewareFactory(module);
  }

  /**
   * If the module returns null, checkNotNull throws NullPointerException with the message below.
   */
  public static OffsetService provideRemoteMiddleware(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRemoteMiddleware(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

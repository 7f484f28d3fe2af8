/*
 * Supplies a StreamUrlProvider from AppModule.provideSessionStore for injection. get() on an
 * instance forwards its stored module to the static provideSessionStore, and both routes share one
 * null check.
 */
package com.misalia.android.di;

import app.playback.stream.StreamUrlProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSessionStoreFactory implements Provider<StreamUrlProvider> {
  private final AppModule module;

  public ProvideSessionStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StreamUrlProvider get() {
    return provideSessionStore(module);
  }

  public static ProvideSessionStoreFactory create(AppModule module) {
    return new ProvideSessionStoreFactory(module);
  }

  /**
   * If the module hands back null, checkNotNull throws NullPointerException with the message
   * below.
   */
  public static StreamUrlProvider provideSessionStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSessionStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

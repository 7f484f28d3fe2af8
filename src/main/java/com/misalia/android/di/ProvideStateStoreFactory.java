/*
 * Supplies an InternetStatusSource, the type AppModule.provideStateStore returns, calling the
 * module on every get() and throwing NullPointerException with the message below on a null result.
 */
package com.misalia.android.di;

import app.connection.InternetStatusSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStateStoreFactory implements Provider<InternetStatusSource> {
  private final AppModule module;

  public ProvideStateStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InternetStatusSource get() {
    return proxyProvideStateStore(module);
  }

  public static ProvideStateStoreFactory create(AppModule module) {
    return new ProvideStateStoreFactory(module);
  }

  public static InternetStatusSource proxyProvideStateStore(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideStateStore(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

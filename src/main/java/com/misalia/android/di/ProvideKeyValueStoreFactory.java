/*
 * Supplies a RoutesHolder, the type the module's provideKeyValueStore returns, calling it afresh
 * on each get() and rejecting null with a NullPointerException.
 */
package com.misalia.android.di;

import app.routes.RoutesHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideKeyValueStoreFactory implements Provider<RoutesHolder> {
  private final AppModule module;

  public ProvideKeyValueStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoutesHolder get() {
    return proxyProvideKeyValueStore(module);
  }

  public static ProvideKeyValueStoreFactory create(AppModule module) {
    return new ProvideKeyValueStoreFactory(module);
  }

  public static RoutesHolder proxyProvideKeyValueStore(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideKeyValueStore(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

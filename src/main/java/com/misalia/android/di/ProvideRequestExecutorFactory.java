/*
 * Supplies RequestExecutor from AppModule's provideRemoteConfig, which takes no arguments; get()
 * hands off to the static provideRequestExecutor.
 */
package com.misalia.android.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import transport.RequestExecutor;

public final class ProvideRequestExecutorFactory implements Provider<RequestExecutor> {
  private final AppModule module;

  public ProvideRequestExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RequestExecutor get() {
    return provideRequestExecutor(module);
  }

  public static ProvideRequestExecutorFactory create(AppModule module) {
    return new ProvideRequestExecutorFactory(module);
  }

  public static RequestExecutor provideRequestExecutor(AppModule instance) {
    // The module's result is returned as it is unless it is null, in which case checkNotNull
    // throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

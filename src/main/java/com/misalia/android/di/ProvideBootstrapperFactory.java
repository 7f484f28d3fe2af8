/*
 * The value supplied is an AudioFocusManager: each get() calls AppModule.provideBootstrapper and
 * rejects null with a NullPointerException. ProvideSoloSyncPresenterFactory takes a Provider of
 * this same type.
 */
package com.misalia.android.di;

import com.misalia.android.bootstrap.AudioFocusManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBootstrapperFactory implements Provider<AudioFocusManager> {
  private final AppModule module;

  public ProvideBootstrapperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AudioFocusManager get() {
    return proxyProvideBootstrapper(module);
  }

  public static ProvideBootstrapperFactory create(AppModule module) {
    return new ProvideBootstrapperFactory(module);
  }

  public static AudioFocusManager proxyProvideBootstrapper(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBootstrapper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

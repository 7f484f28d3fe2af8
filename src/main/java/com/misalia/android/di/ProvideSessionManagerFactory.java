/*
 * Supplies the PlayerService from AppModule.provideSessionManager, calling it on every get() and
 * rejecting null. PlayerService is the input that the DorneRa, settings-permissions and solo-sync
 * factories pull from their providers.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSessionManagerFactory implements Provider<PlayerService> {
  private final AppModule module;

  public ProvideSessionManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PlayerService get() {
    return proxyProvideSessionManager(module);
  }

  public static ProvideSessionManagerFactory create(AppModule module) {
    return new ProvideSessionManagerFactory(module);
  }

  public static PlayerService proxyProvideSessionManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSessionManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a PartyPermissionsStateObserver by passing a PlayerService from its provider to
 * AppModule.provideSettingsPermissions. Both steps repeat on every get(), and a null observer is
 * refused.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsStateObserver;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsPermissionsFactory implements Provider<PartyPermissionsStateObserver> {
  private final AppModule module;

  /**
   * The type ProvideSessionManagerFactory supplies; it is fetched once per get() and never stored.
   */
  private final Provider<PlayerService> playerServiceProvider;

  public ProvideSettingsPermissionsFactory(
      AppModule module,
      Provider<PlayerService> playerServiceProvider) {
    this.module = module;
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public PartyPermissionsStateObserver get() {
    // The PlayerService is resolved first; if that provider throws, no observer is built.
    return proxyProvideSettingsPermissions(module, playerServiceProvider.get());
  }

  public static ProvideSettingsPermissionsFactory create(
      AppModule module,
      Provider<PlayerService> playerServiceProvider
  ) {
    return new ProvideSettingsPermissionsFactory(module, playerServiceProvider);
  }

  public static PartyPermissionsStateObserver proxyProvideSettingsPermissions(
      AppModule instance, PlayerService playerService) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSettingsPermissions(playerService), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

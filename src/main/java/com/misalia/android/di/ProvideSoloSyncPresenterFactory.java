/*
 * Builds an AutoSyncSoloViewModel from two inputs, an AudioFocusManager and a PlayerService. Each
 * is pulled from its provider on every get() and handed to AppModule.provideSoloSyncPresenter,
 * whose null result is rejected.
 */
package com.misalia.android.di;

import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSoloSyncPresenterFactory implements Provider<AutoSyncSoloViewModel> {
  private final AppModule module;

  /**
   * AudioFocusManager is the type ProvideBootstrapperFactory supplies.
   */
  private final Provider<AudioFocusManager> audioFocusProvider;

  private final Provider<PlayerService> playerServiceProvider;

  public ProvideSoloSyncPresenterFactory(
      AppModule module,
      Provider<AudioFocusManager> audioFocusProvider,
      Provider<PlayerService> playerServiceProvider) {
    this.module = module;
    this.audioFocusProvider = audioFocusProvider;
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public AutoSyncSoloViewModel get() {
    // Java evaluates arguments left to right, so audio focus is fetched before the player service.
    // If the first provider throws, the second is never asked.
    return proxyProvideSoloSyncPresenter(module, audioFocusProvider.get(),
        playerServiceProvider.get());
  }

  public static ProvideSoloSyncPresenterFactory create(
      AppModule module,
      Provider<AudioFocusManager> audioFocusProvider,
      Provider<PlayerService> playerServiceProvider
  ) {
    return new ProvideSoloSyncPresenterFactory(module, audioFocusProvider, playerServiceProvider);
  }

  public static AutoSyncSoloViewModel proxyProvideSoloSyncPresenter(AppModule instance,
      AudioFocusManager audioFocus, PlayerService playerService) {
    // Both inputs reach the module exactly as the providers returned them; only the module's
    // result is null-checked.
    return Preconditions.checkNotNull(
        instance.provideSoloSyncPresenter(audioFocus, playerService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

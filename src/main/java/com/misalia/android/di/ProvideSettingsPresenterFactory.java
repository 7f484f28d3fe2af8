/*
 * Builds a PartyPermissionsViewModel by passing a PlayerService and a
 * PartyPermissionsStateObserver to AppModule.provideSettingsPresenter. Both inputs are stored as
 * Providers and resolved only inside get(). get() then hands the values to the static
 * provideSettingsPresenter, which calls the module and rejects a null result.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsStateObserver;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsPresenterFactory implements Provider<PartyPermissionsViewModel> {
  private final AppModule module;

  /**
   * Stored unresolved; one get() asks each of these two Providers exactly once.
   */
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<PartyPermissionsStateObserver> observerProvider;

  public ProvideSettingsPresenterFactory(AppModule module,
      Provider<PlayerService> playerServiceProvider,
      Provider<PartyPermissionsStateObserver> observerProvider) {
    // Only assigns fields, so creating the factory triggers no dependency lookups.
    this.module = module;
    this.playerServiceProvider = playerServiceProvider;
    this.observerProvider = observerProvider;
  }

  @Override
  public PartyPermissionsViewModel get() {
    // The player service is resolved before the observer, because arguments are evaluated left to
    // right; if either throws, the module is not called.
    return provideSettingsPresenter(module, playerServiceProvider.get(), observerProvider.get());
  }

  /**
   * Same as the constructor; the two Providers keep their positional order.
   */
  public static ProvideSettingsPresenterFactory create(AppModule module,
      Provider<PlayerService> playerServiceProvider,
      Provider<PartyPermissionsStateObserver> observerProvider) {
    return new ProvideSettingsPresenterFactory(module, playerServiceProvider, observerProvider);
  }

  /**
   * Accepts resolved values so callers can bypass the Providers. A null from the module becomes a
   * NullPointerException with the message below.
   */
  public static PartyPermissionsViewModel provideSettingsPresenter(AppModule instance,
      PlayerService playerService, PartyPermissionsStateObserver observer) {
    return Preconditions.checkNotNull(instance.provideSettingsPresenter(playerService, observer), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.autosync.multi.DorneRaPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DorneRaPresenter through the module's provideDorneRaTimer, given the
 * PlayerService.
 */
public final class ProvideDorneRaPresenterFactory implements Provider<DorneRaPresenter> {
  private final AppModule module;

  private final Provider<PlayerService> playerProvider;

  public ProvideDorneRaPresenterFactory(AppModule module, Provider<PlayerService> playerProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
  }

  @Override
  public DorneRaPresenter get() {
    // The PlayerService is fetched on each call rather than held by this factory.
    return provideDorneRaPresenter(module, playerProvider.get());
  }

  public static ProvideDorneRaPresenterFactory create(AppModule module,
      Provider<PlayerService> playerProvider) {
    return new ProvideDorneRaPresenterFactory(module, playerProvider);
  }

  public static DorneRaPresenter provideDorneRaPresenter(AppModule instance,
      PlayerService playerService) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideDorneRaTimer(playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces an AutoSyncLiveData by passing the PlayerService from its provider into
 * AppModule.provideDorneRaPresenter and rejecting a null result.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.autosync.multi.AutoSyncLiveData;
import com.misalia.android.ui.autosync.multi.DorneRaPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Depends on the PlayerService binding. Nothing is cached, so each get() yields whatever
 * provideDorneRaPresenter returns.
 */
public final class ProvideDorneRaPresenterFactory implements Provider<AutoSyncLiveData> {
  private final AppModule module;

  /**
   * Read afresh on each get(), so every AutoSyncLiveData is built around whatever PlayerService
   * the provider yields at that moment. ProvideSessionManagerFactory is one class that supplies
   * this type.
   */
  private final Provider<PlayerService> playerServiceProvider;

  public ProvideDorneRaPresenterFactory(
      AppModule module,
      Provider<PlayerService> playerServiceProvider) {
    this.module = module;
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public AutoSyncLiveData get() {
    // The PlayerService is obtained before the module call; an exception from its provider
    // propagates and the module method is not reached.
    return proxyProvideDorneRaPresenter(module, playerServiceProvider.get());
  }

  public static ProvideDorneRaPresenterFactory create(
      AppModule module,
      Provider<PlayerService> playerServiceProvider
  ) {
    return new ProvideDorneRaPresenterFactory(module, playerServiceProvider);
  }

  public static AutoSyncLiveData proxyProvideDorneRaPresenter(AppModule instance,
      PlayerService playerService) {
    // Calls the module's provideDorneRaPresenter, not this class's static method of that name. A
    // null return becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDorneRaPresenter(playerService),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DorneRaPresenter provideDorneRaPresenter(AppModule instance,
      PlayerService playerService) {
    return Preconditions.checkNotNull(instance.provideDorneRaTimer(playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

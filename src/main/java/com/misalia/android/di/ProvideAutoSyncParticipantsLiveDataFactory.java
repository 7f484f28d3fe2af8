/*
 * Passes a PlayerService into AppModule's provideDorneRaState. get() takes the service from
 * playerProvider, then the static method calls the module and rejects a null result, so anything
 * that consumes AutoSyncParticipantsLiveData gets either a value or a NullPointerException.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.autosync.multi.AutoSyncParticipantsLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AutoSyncParticipantsLiveData through the module's provideDorneRaState, which needs
 * the PlayerService.
 */
public final class ProvideAutoSyncParticipantsLiveDataFactory implements Provider<AutoSyncParticipantsLiveData> {
  private final AppModule module;

  private final Provider<PlayerService> playerProvider;

  public ProvideAutoSyncParticipantsLiveDataFactory(AppModule module, Provider<PlayerService> playerProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
  }

  @Override
  public AutoSyncParticipantsLiveData get() {
    // The player is requested again on each get(); whether playerProvider returns a shared
    // instance or a fresh one is decided by that provider, not here.
    return provideAutoSyncParticipantsLiveData(module, playerProvider.get());
  }

  public static ProvideAutoSyncParticipantsLiveDataFactory create(AppModule module,
      Provider<PlayerService> playerProvider) {
    return new ProvideAutoSyncParticipantsLiveDataFactory(module, playerProvider);
  }

  public static AutoSyncParticipantsLiveData provideAutoSyncParticipantsLiveData(AppModule instance,
      PlayerService playerService) {
    return Preconditions.checkNotNull(instance.provideDorneRaState(playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

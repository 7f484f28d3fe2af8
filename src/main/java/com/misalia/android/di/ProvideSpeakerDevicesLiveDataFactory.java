/*
 * Builds SpeakerDevicesLiveData from a PlayerService through AppModule's provideSocialPlayerState.
 * get() asks playerProvider for the service on every call and passes it to the static
 * provideSpeakerDevicesLiveData, which rejects a null module result.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.player.broadcast.SpeakerDevicesLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSpeakerDevicesLiveDataFactory implements Provider<SpeakerDevicesLiveData> {
  private final AppModule module;

  private final Provider<PlayerService> playerProvider;

  public ProvideSpeakerDevicesLiveDataFactory(AppModule module,
      Provider<PlayerService> playerProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
  }

  @Override
  public SpeakerDevicesLiveData get() {
    // No instance is kept here; each get() calls the module again with a newly requested
    // PlayerService.
    return provideSpeakerDevicesLiveData(module, playerProvider.get());
  }

  public static ProvideSpeakerDevicesLiveDataFactory create(AppModule module,
      Provider<PlayerService> playerProvider) {
    return new ProvideSpeakerDevicesLiveDataFactory(module, playerProvider);
  }

  public static SpeakerDevicesLiveData provideSpeakerDevicesLiveData(AppModule instance,
      PlayerService playerService) {
    return Preconditions.checkNotNull(instance.provideSocialPlayerState(playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}

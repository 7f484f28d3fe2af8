/*
 * Assembles an AutoSyncViewModel from six upstream values. get() asks each provider in turn and
 * passes the results by position to the static provideAutoSyncViewModel, which hands them to
 * AppModule's provideDorneRaController and null-checks the result. Several field names do not
 * match the types they hold: audioHelperProvider yields an OffsetService, controllerProvider an
 * AutoSyncLiveData, listenerProvider a DorneRaPresenter and adapterProvider an
 * AutoSyncParticipantsLiveData. Match fields by type when rewiring.
 */
package com.misalia.android.di;

import android.media.AudioManager;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.autosync.multi.AutoSyncLiveData;
import com.misalia.android.ui.autosync.multi.AutoSyncParticipantsLiveData;
import com.misalia.android.ui.autosync.multi.AutoSyncViewModel;
import com.misalia.android.ui.autosync.multi.DorneRaPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.client.main.offset.OffsetService;

/**
 * Supplies the AutoSyncViewModel through the module's provideDorneRaController, which takes six
 * dependencies including the platform AudioManager.
 */
public final class ProvideAutoSyncViewModelFactory implements Provider<AutoSyncViewModel> {
  private final AppModule module;

  private final Provider<PlayerService> playerProvider;

  private final Provider<OffsetService> audioHelperProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<AutoSyncLiveData> controllerProvider;

  private final Provider<DorneRaPresenter> listenerProvider;

  private final Provider<AutoSyncParticipantsLiveData> adapterProvider;

  /**
   * The parameter order must match the positional call in create(). Because each provider here has
   * a distinct type, a swapped pair shows up as a compile error rather than a silent miswiring.
   */
  public ProvideAutoSyncViewModelFactory(
      AppModule module,
      Provider<PlayerService> playerProvider,
      Provider<OffsetService> audioHelperProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<AutoSyncLiveData> controllerProvider,
      Provider<DorneRaPresenter> listenerProvider,
      Provider<AutoSyncParticipantsLiveData> adapterProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
    this.audioHelperProvider = audioHelperProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.controllerProvider = controllerProvider;
    this.listenerProvider = listenerProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public AutoSyncViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order,
    // from the player down to the participants live data. If any one throws, the later ones are
    // never requested and no view model is built.
    return provideAutoSyncViewModel(module, playerProvider.get(), audioHelperProvider.get(), audioManagerProvider.get(), controllerProvider.get(), listenerProvider.get(), adapterProvider.get());
  }

  public static ProvideAutoSyncViewModelFactory create(AppModule module,
      Provider<PlayerService> playerProvider, Provider<OffsetService> audioHelperProvider,
      Provider<AudioManager> audioManagerProvider, Provider<AutoSyncLiveData> controllerProvider,
      Provider<DorneRaPresenter> listenerProvider,
      Provider<AutoSyncParticipantsLiveData> adapterProvider) {
    return new ProvideAutoSyncViewModelFactory(module, playerProvider, audioHelperProvider, audioManagerProvider, controllerProvider, listenerProvider, adapterProvider);
  }

  public static AutoSyncViewModel provideAutoSyncViewModel(AppModule instance, PlayerService playerService,
      OffsetService offsetService, AudioManager manager, AutoSyncLiveData autoSyncLiveData,
      DorneRaPresenter dorneRaPresenter, AutoSyncParticipantsLiveData participantsLiveData) {
    // The six values reach provideDorneRaController in the same order they arrive in this method.
    return Preconditions.checkNotNull(instance.provideDorneRaController(playerService, offsetService, manager, autoSyncLiveData, dorneRaPresenter, participantsLiveData), "Cannot return null from a non-@Nullable @Provides method");
  }
}

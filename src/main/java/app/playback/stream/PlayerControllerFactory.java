/*
 * Builds a new PlaybackController on each get call from nine dependencies, each resolved from the
 * provider's scope with empty annotations. StreamUrlProvider and DefaultStreamUrlProvider are
 * resolved separately even though the second extends the first, so each needs its own binding.
 */
package app.playback.stream;

import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.platform.PreferencesStore;
import app.playback.stream2.DeezerAudioCache;
import app.playback.stream2.PartCache;
import app.playback.stream2.YdlCache;
import app.routes.MusicServiceState;
import app.timesync.SwitchingClock;

/**
 * Builds a new {@link PlaybackController}
 */
public final class PlayerControllerFactory extends ScopeAwareProvider<PlaybackController> {

  /**
   * Arguments are positional, so their order must match the PlaybackController constructor.
   */
  @Override public PlaybackController get() {
    return new PlaybackController(
                scope.getInstanceWithScope(DeezerAudioCache.class, Annotations.empty()),
                scope.getInstanceWithScope(YdlCache.class, Annotations.empty()),
                scope.getInstanceWithScope(PartCache.class, Annotations.empty()),
                scope.getInstanceWithScope(SwitchingClock.class, Annotations.empty()),
                scope.getInstanceWithScope(PreferencesStore.class, Annotations.empty()),
                scope.getInstanceWithScope(MusicServiceState.class, Annotations.empty()),
                scope.getInstanceWithScope(StreamUrlProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(DefaultStreamUrlProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()));
  }
}

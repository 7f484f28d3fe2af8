package app.music.availability;

import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.routes.AirplayState;
import app.routes.CastState;
import app.routes.MusicServiceState;
import app.routes.NetworkState;
import app.routes.SpeakerState;

/**
 * Builds a new manager on every get(), resolving all twelve dependencies from the scope with no
 * annotation filter. Whether the service rules are shared depends on the scope's bindings.
 */
public final class MusicAvailabilityManagerProvider extends ScopeAwareProvider<MusicAvailabilityManager> {
    @Override
    public MusicAvailabilityManager get() {
        return new MusicAvailabilityManager(
                scope.getInstance(CastState.class, Annotations.empty()),
                scope.getInstance(AirplayState.class, Annotations.empty()),
                scope.getInstance(MusicServiceState.class, Annotations.empty()),
                scope.getInstance(SpeakerState.class, Annotations.empty()),
                scope.getInstance(NetworkState.class, Annotations.empty()),
                scope.getInstance(ExperimentsProvider.class, Annotations.empty()),
                scope.getInstance(OnlineConfigurationManager.class, Annotations.empty()),
                scope.getInstance(SpotifyAvailabilityRule.class, Annotations.empty()),
                scope.getInstance(SoundCloudAvailabilityRule.class, Annotations.empty()),
                scope.getInstance(DeezerAvailability.class, Annotations.empty()),
                scope.getInstance(YouTubeAvailabilityRule.class, Annotations.empty()),
                scope.getInstance(MusicLibraryAvailability.class, Annotations.empty())
        );
    }
}

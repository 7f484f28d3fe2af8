/*
 * Builds a new MusicAvailabilityManager on each get(). All twelve constructor dependencies are
 * resolved from the enclosing scope with empty annotations, in the constructor's parameter order.
 */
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

public final class MusicAvailabilityManagerProvider extends ScopeAwareProvider<MusicAvailabilityManager> {
    @Override
    public MusicAvailabilityManager get() {
        // The first seven arguments are the state and configuration sources the manager watches
        // for changes. The last five are the per-service rules it registers by music service type.
        // Adding a service therefore means adding both a constructor parameter and a line here.
        return new MusicAvailabilityManager(
                scope.getInstanceWithScope(CastState.class, Annotations.empty()),
                scope.getInstanceWithScope(AirplayState.class, Annotations.empty()),
                scope.getInstanceWithScope(MusicServiceState.class, Annotations.empty()),
                scope.getInstanceWithScope(SpeakerState.class, Annotations.empty()),
                scope.getInstanceWithScope(NetworkState.class, Annotations.empty()),
                scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(OnlineConfigurationManager.class, Annotations.empty()),
                scope.getInstanceWithScope(SpotifyAvailabilityRule.class, Annotations.empty()),
                scope.getInstanceWithScope(SoundCloudAvailabilityRule.class, Annotations.empty()),
                scope.getInstanceWithScope(DeezerAvailability.class, Annotations.empty()),
                scope.getInstanceWithScope(YouTubeAvailabilityRule.class, Annotations.empty()),
                scope.getInstanceWithScope(MusicLibraryAvailability.class, Annotations.empty())
        );
    }
}

/*
 * Builds a SpotifyAvailabilityRule by resolving the user provider, the MusicServiceState and the
 * experiments from the provider's scope with empty annotations.
 */
package app.music.availability;

import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.routes.MusicServiceState;
import app.timesync.settings.MusicServiceUserProvider;

public final class SpotifyAvailabilityRuleProvider extends ScopeAwareProvider<SpotifyAvailabilityRule> {
    
    @Override
    public SpotifyAvailabilityRule get() {
        // Each get() call constructs a new rule; argument order must match the constructor's
        // parameters.
        return new SpotifyAvailabilityRule(this.scope.getInstanceWithScope(MusicServiceUserProvider.class, Annotations.empty()),
                                           this.scope.getInstanceWithScope(MusicServiceState.class, Annotations.empty()),
                                           this.scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()));
    }
    
}

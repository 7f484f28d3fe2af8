/*
 * Builds a new DeezerAvailability on each get(). Its user provider, linked-service state and
 * experiments are resolved from the enclosing scope with empty annotations, in the constructor's
 * parameter order.
 */
package app.music.availability;

import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.routes.MusicServiceState;
import app.timesync.settings.MusicServiceUserProvider;

public final class DeezerAvailabilityProvider extends ScopeAwareProvider<DeezerAvailability> {
    @Override
    public DeezerAvailability get() {
        return new DeezerAvailability(
                scope.getInstanceWithScope(MusicServiceUserProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(MusicServiceState.class, Annotations.empty()),
                scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty())
        );
    }
}

/*
 * Builds a new MusicLibraryAvailability on each get(), resolving its experiments provider from the
 * enclosing scope with empty annotations.
 */
package app.music.availability;

import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class MusicLibraryAvailabilityProvider extends ScopeAwareProvider<MusicLibraryAvailability> {
    @Override
    public MusicLibraryAvailability get() {
        return new MusicLibraryAvailability(
                scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty())
        );
    }
}

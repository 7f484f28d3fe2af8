/*
 * Builds a new Deezer tracker on each get call, around the track API instance found in the current
 * dependency scope.
 */
package app.playback.session.tracker;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.party.api.DeezerTrackApi;

public final class DeezerPlaybackTrackerProvider extends ScopeAwareProvider<DeezerPlaybackTracker> {

    @Override
    public DeezerPlaybackTracker get() {
        return new DeezerPlaybackTracker(scope.getInstanceWithScope(DeezerTrackApi.class, Annotations.empty()));
    }
}

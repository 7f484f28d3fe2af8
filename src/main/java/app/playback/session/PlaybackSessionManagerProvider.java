/*
 * Supplies a new playback session manager on each get call, taking its clock and both trackers
 * from the current dependency scope with empty annotations. Whichever instances that scope holds
 * are the ones every resulting manager shares.
 */
package app.playback.session;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.playback.session.tracker.DeezerPlaybackTracker;
import app.playback.session.tracker.LoggingPlaybackTracker;
import app.timesync.SwitchingClock;

public final class PlaybackSessionManagerProvider extends ScopeAwareProvider<PlaybackSessionManager> {

    @Override
    public PlaybackSessionManager get() {
        return new PlaybackSessionManager(
                scope.getInstanceWithScope(SwitchingClock.class, Annotations.empty()), scope.getInstanceWithScope(DeezerPlaybackTracker.class, Annotations.empty()), scope.getInstanceWithScope(LoggingPlaybackTracker.class, Annotations.empty()));
    }
}

/*
 * Supplies a new logging tracker on each get call, with no dependencies taken from the scope.
 */
package app.playback.session.tracker;

import app.di.provider.ScopeAwareProvider;

public final class LoggingPlaybackTrackerProvider extends ScopeAwareProvider<LoggingPlaybackTracker> {

    @Override
    public LoggingPlaybackTracker get() {
        return new LoggingPlaybackTracker();
    }
}

/*
 * Creates playback session factories for timeline queue items and wires each one to the trackers
 * before returning it. Reports from every factory go to both the Deezer tracker and the logging
 * tracker, while state transitions go only to the logging tracker.
 */
package app.playback.session;

import app.experiments.tracking.TimelineEvent;
import app.playback.session.tracker.DeezerPlaybackTracker;
import app.playback.session.tracker.LoggingPlaybackTracker;
import app.social.party.item.QueueItem;
import app.timesync.SwitchingClock;

import com.dralanor.scratch.logging.Logger;

public class PlaybackSessionManager {

    private final SwitchingClock clock;
    private final DeezerPlaybackTracker deezerTracker;
    private final LoggingPlaybackTracker loggingTracker;

    /**
     * The values are used directly as trackers, and the same two instances are shared by every
     * factory this manager creates.
     */
    public PlaybackSessionManager(
            SwitchingClock clock,
            DeezerPlaybackTracker deezerTrackerFactory,
            LoggingPlaybackTracker loggingPlaybackTrackerFactory) {
        this.clock = clock;
        this.deezerTracker = deezerTrackerFactory;
        this.loggingTracker = loggingPlaybackTrackerFactory;
    }

    private void subscribeTrackers(PlaybackSessionFactory<TimelineEvent<QueueItem>> playbackSessionFactory) {
        Logger.debug("PlaybackSessionManagerFactory", "Setting up playback session listeners");

        // Subscribing runs before create returns the factory, so no session exists yet and none of
        // its reports or transitions can be missed.
        playbackSessionFactory.getReportObservable().subscribe(deezerTracker::reportListen);
        playbackSessionFactory.getReportObservable().subscribe(loggingTracker::logPlayback);
        playbackSessionFactory.getStateObservable().subscribe(loggingTracker::logStateTransition);
    }

    public PlaybackSessionFactory<TimelineEvent<QueueItem>> create() {
        PlaybackSessionFactory<TimelineEvent<QueueItem>> factory = new PlaybackSessionFactory<>(clock);

        subscribeTrackers(factory);

        return factory;
    }

}

/*
 * Writes readable log lines for finished playback sessions and for each state transition, naming
 * the song by title, artist, id and music service. Session reports are also forwarded to the
 * analytics reporter. Transitions are only logged at debug level.
 */
package app.playback.session.tracker;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.logging.Logger;

import app.analytics.AnalyticsReporter;
import app.experiments.tracking.TimelineEvent;
import app.playback.session.PlaybackSessionReport;
import app.playback.session.PlaybackState;
import app.playback.session.PlaybackStateTransition;
import app.social.party.item.QueueItem;

import java.util.Locale;

public class LoggingPlaybackTracker {
    public void logPlayback(PlaybackSessionReport<TimelineEvent<QueueItem>> report) {
        final Song song = report.getPlayingElement().getEvent().getSong();

        // Integer division by 1000 rounds each time down to whole seconds, so 2999 ms logs as 2.
        // Total elapsed counts from the session start, so it also covers states not listed here.
        Logger.info("LoggingPlaybackTracker", String.format(
                Locale.US,
                "Played: %s by %s (%s, %s) using %s, time spent BUFFERING: %d seconds, time spent PLAYING: %d secs, time spent PAUSED: %d secs, total elapsed: %d secs",
                song.title(),
                song.artistName(),
                song.id(),
                song.musicServiceType(),
                report.getPlaybackType(),
                report.getTimeInState(PlaybackState.BUFFERING) / 1000,
                report.getTimeInState(PlaybackState.PLAYING) / 1000,
                report.getTimeInState(PlaybackState.PAUSED) / 1000,
                report.getDuration() / 1000));

        AnalyticsReporter.getInstance().reportPlayerPlaybackReport(report);
    }

    public void logStateTransition(PlaybackStateTransition<TimelineEvent<QueueItem>> transition) {
        final Song song = transition.getPlayingItem().getEvent().getSong();

        // The time shown is the duration of the state being left, in milliseconds rather than the
        // seconds used in the report log.
        Logger.debug("LoggingPlaybackTracker", String.format(
                Locale.US,
                "State transition for song (Playback using: %s) : %s by %s (%s, %s) from state %s to %s after %s ms",
                transition.getPlaybackType(),
                song.title(),
                song.artistName(),
                song.id(),
                song.musicServiceType(),
                transition.getPreviousEvent().getState(),
                transition.getNewState(),
                transition.getPreviousEvent().getDuration()));
    }
}

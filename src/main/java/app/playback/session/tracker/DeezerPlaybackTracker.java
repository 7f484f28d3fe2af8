/*
 * Turns finished session reports into listen reports sent to Deezer. It acts only for Deezer songs
 * played from a direct manifest that reached PLAYING at least once. It sends the start of the
 * first PLAYING event with the total playing time, starts the call without waiting for it, and
 * only logs a warning if the call fails.
 */
package app.playback.session.tracker;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.Operation;

import app.async.Future;
import app.async.Option;
import app.experiments.tracking.TimelineEvent;
import app.party.api.DeezerTrackApi;
import app.playback.manifest.ManifestType;
import app.playback.session.PlaybackEvent;
import app.playback.session.PlaybackSessionReport;
import app.playback.session.PlaybackState;
import app.social.party.item.QueueItem;

public class DeezerPlaybackTracker {
    private final DeezerTrackApi service;

    public DeezerPlaybackTracker(DeezerTrackApi service) {
        this.service = service;
    }

    public void reportListen(PlaybackSessionReport<TimelineEvent<QueueItem>> report) {
        final Song song = report.getPlayingElement().getEvent().getSong();

        if (song.musicServiceType() != MusicService.Type.DEEZER) {
            return;
        }

        if (report.getPlaybackType() != ManifestType.DIRECT) {
            return;
        }

        final PlaybackState playingState = PlaybackState.PLAYING;

        final Option<PlaybackEvent> playEventOption = report.getEventsByState(playingState);

        // A song that buffered but never played produces no report.
        if (playEventOption.isEmpty()) {
            return;
        }

        // Summed over every PLAYING stretch, so pauses are excluded; the division truncates to
        // whole seconds, so 59999 ms becomes 59.
        final long playTime = report.getTimeInState(playingState);
        // Taken from the first PLAYING event, not from the session start.
        final long startedAt = playEventOption.get().getStartTime();
        final int playTimeSeconds = (int) (playTime / 1000);

        Logger.debug("DeezerPlaybackTracker", String.format(
                "Reporting track listen to DEEZER for song %s with play time %s seconds starting at %s",
                song.id(),
                playTimeSeconds,
                startedAt));


        final Operation reporting = service.logStream(song.id(), startedAt, playTimeSeconds);
        reporting.start();

        Future.fromFuture(reporting).addFailureListener(e ->
                Logger.warn("DeezerPlaybackTracker", "Was not able to report track listen to Deezer: " + e.getMessage()));
    }
}

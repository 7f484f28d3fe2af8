/*
 * Rebuilds the party script from the queue's timeline. It starts at the segment for the stored
 * script starting position or, without one, for the clock's current time. Timeline events are
 * added to a PartyScriptBuilder in order until one returns false, which marks where playable audio
 * runs out. For partly downloaded songs the item's parts are refreshed through syncSegments first.
 * The built script is handed to the app session.
 */
package app.party.manager;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;

import app.async.ImmutableList;
import app.experiments.tracking.TimelineEvent;
import app.party.download.SongFilesManager;
import app.party.script.PartyScriptBuilder;
import app.party.session.PartyTiming;
import app.social.party.MetadataContainer;
import app.social.party.PartySession;
import app.social.party.item.QueueItem;
import app.timesync.SwitchingClock;

import java.util.Iterator;

public class PartySegmentSync extends BaseSegmentSync {

    public PartySegmentSync(SwitchingClock intervalTimeline, PartySession client,
            app.party.session.PartySession session) {
        super(intervalTimeline, client, session);
    }

    @Override
    public void sync() {
        final app.party.session.PartySession app = appHolder.get();
        final PartySession session = partyHolder.get();
        final SwitchingClock track = trackHolder.get();
        if (app == null || session == null || track == null) {
            return;
        }

        final SongFilesManager songFiles = app.getSongFiles();
        final Long pausedPosition = session.getMetadata().getPausedPosition();

        final MetadataContainer.ScriptPosition position = session.getMetadata().getScriptStartingPosition();
        final int segmentPosition = (position != null) ?
                        app.getTiming().segmentIndex(position.position) :
                        app.getTiming().segmentIndex(track.currentTime());

        final PartyScriptBuilder builder = new PartyScriptBuilder(segmentPosition, songFiles,
                app.getInfo().code());
        builder.startPart();
        final Iterator<TimelineEvent<QueueItem>> iterator = getTimelineEvents(session).iterator();

        while (iterator.hasNext() && syncSegment(songFiles, builder, pausedPosition, iterator.next(),
                app.getTiming())) {
            // syncSegment adds each event; the loop stops at the first one that ends the script
        }

        app.setScript(builder.build());
    }

    /**
     * Returns true to go on to the next event and false to end the script here.
     */
    private boolean syncSegment(SongFilesManager songFiles, PartyScriptBuilder builder, Long pausedPosition,
            TimelineEvent<QueueItem> item, PartyTiming timing) {
        final Song song = item.getEvent().getSong();
        // The event length in segments is truncated: 2321.9954 ms gives 100, and end is then start
        // + 100.
        final int duration = (int) (item.duration() / 23.219954F);
        final int start = timing.segmentIndexAtTime(item.getStart());
        final int end = start + duration;

        // A song with no downloaded data is added with its segment length and ends the script.
        if (!songFiles.isPartiallyDownloaded(song)) {
            builder.addSong(item.getEvent(), start, duration);
            return false;
        }

        if (pausedPosition != null) {
            // if the paused position falls within this event, add the entire event

            int pausedPositionSegment = timing.segmentIndex(pausedPosition);
            // Both bounds are inclusive. The event is added with a length of 100000 segments, and
            // the script stops here.
            if (pausedPositionSegment >= start && pausedPositionSegment <= end) {
                builder.addSong(item.getEvent(), start, 100000);
                return false;
            }
        }

        final boolean computeBudget;

        int cutoff = 0;
        // A song that is ready to play keeps cutoff 0, and the script goes on. Otherwise the
        // cutoff counts the missing segments: a 10000 ms song with 100 frames loaded (2321 ms)
        // leaves 7679 ms, which gives a cutoff of 330. With a duration of 0 or less the cutoff is
        // 100000 and the script stops.
        if (songFiles.isReadyToPlay(song)) {
            computeBudget = true;
        } else {
            if (song.duration() > 0) {
                int currentMs = 0;
                for (AudioSegment audioSegment : songFiles.loadSegments(song)) {
                    // currentMs is an int, so each addition is truncated before the next one.
                    currentMs += audioSegment.frameCount() * 23.219954F;
                }

                int remaining = song.duration() - currentMs;
                cutoff = (int) (remaining / 23.219954F);
                computeBudget = true;
            } else {
                computeBudget = false;
                cutoff = 100000;
            }
        }

        // The parts are brought in line with the stored segments before the builder reads the
        // item.
        syncSegments(songFiles, item.getEvent());
        builder.addSongWithSegments(item.getEvent(), start, cutoff);

        return computeBudget;
    }

    /**
     * Without a stored starting position there are no events, and the script holds only the
     * opening part.
     */
    private ImmutableList<TimelineEvent<QueueItem>> getTimelineEvents(PartySession partyHolder) {
        MetadataContainer.ScriptPosition scriptPosition = partyHolder.getMetadata().getScriptStartingPosition();
        ImmutableList<TimelineEvent<QueueItem>> timelineList;
        timelineList = ((scriptPosition != null)) ?
                partyHolder.getQueue().eventsFrom(scriptPosition.position) :
                ImmutableList.empty();
        return timelineList;
    }
}

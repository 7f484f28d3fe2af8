/*
 * Holds the song currently shown and computes its playback position from one of two sources. The
 * script-action constructor fixes a start time derived from the action and measures position
 * against a weakly held Duration. The timeline constructor measures position from the event's
 * start on the given clock. Equality covers every field, and PlayerUIManager relies on it to
 * decide whether to emit.
 */
package app.party.ui;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;

import app.party.timing.Duration;
import app.async.Option;
import app.social.party.item.QueueItem;
import app.timesync.SwitchingClock;
import app.experiments.tracking.TimelineEvent;
import app.music.loader.WeakOptional;

public class SongProgress {
    private final Song song;
    private final int offset;
    private final WeakOptional<Duration> durationRef;
    private final Option<Long> startTime;

    private final PartyScriptSongInfoAction action;
    private final SwitchingClock clock;
    private final TimelineEvent<QueueItem> event;


    /**
     * Script-action form: with no event and no clock, getPosition uses startTime and the Duration.
     */
    public SongProgress(PartyScriptSongInfoAction action, int index, Duration activity, Song song) {
        this.song = song;
        this.offset = index;
        this.durationRef = WeakOptional.of(activity);

        if (action == null) {
            // A null action leaves no start time, so getPosition returns 0 for this instance.
            startTime = Option.none();
        } else {
            // scale the amp sequence to milliseconds
            startTime = Option.some((long) (action.ampSequence() * 23.219954F));
        }

        this.action = action;
        this.clock = null;
        this.event = null;
    }

    /**
     * Timeline form: no duration or start time, so getPosition always uses the clock branch.
     */
    public SongProgress(TimelineEvent<QueueItem> queueItemTimelineEvent, int index, SwitchingClock clock) {


        if (queueItemTimelineEvent == null) {
            this.song = null;
        } else {
            // A null event leaves the song null.
            this.song = queueItemTimelineEvent.getEvent().getSong();
        }
        this.offset = index;
        this.durationRef = WeakOptional.empty();
        this.startTime = Option.none();
        this.action = null;
        this.clock = clock;
        this.event = queueItemTimelineEvent;
    }

    /**
     * Returns 0 when neither source applies. Example for the event branch: currentTime 15000,
     * event start 12000 and offset 2 give 3002.
     */
    public int getPosition() {
        int value = 0;
        Duration activity = durationRef.asOptional().orNull();

        if (event != null) {
            // A non-null event also means a clock was given, since only the timeline constructor
            // sets event.
            value += clock.currentTime() - event.getStart();
            value += offset;
        } else if (startTime.isPresent() && activity != null) {
            // Action branch: elapsed Duration minus the start time, plus offset; it is skipped
            // when the weak Duration has been collected.
            value += (activity.getDuration() - startTime.get());
            value += offset;
        }

        return value;
    }

    public TimelineEvent<QueueItem> getProgress() {
        return event;
    }

    public PartyScriptSongInfoAction getAction() {
        return action;
    }

    public Song getSong() {
        return song;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SongProgress that = (SongProgress) o;

        if (offset != that.offset) return false;
        if (song != null ? !song.equals(that.song) : that.song != null) return false;
        // durationRef and clock are compared with their own equals, so progress built from
        // different holders or clocks is not equal.
        if (durationRef != null ? !durationRef.equals(that.durationRef) : that.durationRef != null)
            return false;
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
            return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (clock != null ? !clock.equals(that.clock) : that.clock != null) return false;
        return event != null ? event.equals(that.event) : that.event == null;
    }

    @Override
    public int hashCode() {
        // The hash uses the same seven fields as equals, so the two stay consistent.
        int result = song != null ? song.hashCode() : 0;
        result = 31 * result + offset;
        result = 31 * result + (durationRef != null ? durationRef.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (clock != null ? clock.hashCode() : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);
        return result;
    }
}

/*
 * An immutable record of one stretch of playback spent in a single state, bounded by a start and
 * an end time taken from the session clock. Its duration is the end time minus the start time. Two
 * events are equal only when their state and both times match exactly.
 */
package app.playback.session;

import app.experiments.tracking.Timed;

import java.util.Objects;

public class PlaybackEvent implements Timed {
    private final PlaybackState state;
    private final long startTime;
    private final long endTime;

    public PlaybackEvent(PlaybackState state, long startTime, long endTime) {
        this.state = state;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public Long getDuration() {
        // Boxed as Long to satisfy Timed; start 1000 and end 4500 give 3500, and since the
        // constructor does not order the times, an end before the start yields a negative value.
        return endTime - startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public PlaybackState getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlaybackEvent.class != o.getClass())
            return false;
        PlaybackEvent that = (PlaybackEvent) o;
        return startTime == that.startTime &&
                endTime == that.endTime &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, startTime, endTime);
    }

    @Override
    public String toString() {
        return "PlaybackEvent{" +
                "state=" + state +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + getDuration() +
                '}';
    }
}

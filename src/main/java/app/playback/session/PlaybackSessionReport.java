/*
 * Immutable summary of a finished session: the played element, its manifest type, two start times
 * and the ordered closed state events. Totals are derived from those events. Overall duration runs
 * from the session start to the end of the last event, and the time in a state sums every event in
 * that state.
 */
package app.playback.session;

import app.async.ImmutableList;
import app.async.Option;
import app.experiments.tracking.Timed;
import app.playback.manifest.ManifestType;

import java.util.Objects;

public class PlaybackSessionReport<T> implements Timed {
    private final ImmutableList<PlaybackEvent> events;
    /**
     * Kept as given; the duration does not use it and counts from sessionStartTime instead.
     */
    private final long elementStartTime;
    private final T playingElement;
    private final long sessionStartTime;
    private final ManifestType playbackType;

    public PlaybackSessionReport(long elementStartTime, T playingElement, long sessionStartTime, Iterable<PlaybackEvent> events, ManifestType playbackType) {
        this.elementStartTime = elementStartTime;
        this.playingElement = playingElement;
        this.sessionStartTime = sessionStartTime;
        this.events = ImmutableList.from(events);
        this.playbackType = playbackType;
    }

    /**
     * Returns only the first event in the given state, or none if that state never occurred.
     */
    public Option<PlaybackEvent> getEventsByState(PlaybackState state) {
        return events.findFirst(playbackEvent -> playbackEvent.getState() == state);
    }

    /**
     * With no events the fallback yields zero; a session start of 10000 with the last event ending
     * at 25000 gives 15000.
     */
    @Override
    public Long getDuration() {
        return events.last()
                .map(PlaybackEvent::getEndTime)
                .orElse(sessionStartTime)
                - sessionStartTime;
    }

    public ManifestType getPlaybackType() {
        return playbackType;
    }

    public T getPlayingElement() {
        return playingElement;
    }

    /**
     * PLAYING 0 to 4000 plus PLAYING 6000 to 9000 gives 7000; a state that never occurred gives 0.
     */
    public long getTimeInState(PlaybackState state) {
        return events
                .filter(playbackEvent -> playbackEvent.getState() == state)
                .map(PlaybackEvent::getDuration)
                .fold(0L, (aLong, aLong2) -> aLong + aLong2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlaybackSessionReport.class != o.getClass())
            return false;
        PlaybackSessionReport<?> that = (PlaybackSessionReport<?>) o;
        return elementStartTime == that.elementStartTime &&
                sessionStartTime == that.sessionStartTime &&
                Objects.equals(events, that.events) &&
                Objects.equals(playingElement, that.playingElement) &&
                playbackType == that.playbackType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(events, elementStartTime, playingElement, sessionStartTime, playbackType);
    }

    @Override
    public String toString() {
        return "PlaybackSessionReport{" +
                "events=" + events +
                ", elementStartTime=" + elementStartTime +
                ", playingElement=" + playingElement +
                ", sessionStartTime=" + sessionStartTime +
                ", playbackType=" + playbackType +
                ", durationMs=" + getDuration() +
                '}';
    }
}

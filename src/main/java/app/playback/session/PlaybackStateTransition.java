/*
 * Immutable message published on each state change of a playback session, carrying the playing
 * item, its manifest type, the event that just closed and the state now entered. The closed
 * event's state and duration tell subscribers which state playback left and how long it stayed
 * there. Equality and hashing cover all four fields.
 */
package app.playback.session;

import app.playback.manifest.ManifestType;

import java.util.Objects;

public class PlaybackStateTransition<T> {
    private final T playingItem;
    private final ManifestType playbackType;

    /**
     * The segment that ended at this transition; its end time is the moment the new state began.
     */
    private final PlaybackEvent previousEvent;
    /**
     * DONE when the transition comes from completing the session.
     */
    private final PlaybackState newState;

    public PlaybackStateTransition(T playingItem, ManifestType playbackType, PlaybackEvent previousEvent, PlaybackState newState) {
        this.playingItem = playingItem;
        this.playbackType = playbackType;
        this.previousEvent = previousEvent;
        this.newState = newState;
    }

    public PlaybackState getNewState() {
        return newState;
    }

    public ManifestType getPlaybackType() {
        return playbackType;
    }

    public T getPlayingItem() {
        return playingItem;
    }

    public PlaybackEvent getPreviousEvent() {
        return previousEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlaybackStateTransition.class != o.getClass())
            return false;
        PlaybackStateTransition<?> that = (PlaybackStateTransition<?>) o;
        return Objects.equals(playingItem, that.playingItem) &&
                playbackType == that.playbackType &&
                Objects.equals(previousEvent, that.previousEvent) &&
                newState == that.newState;
    }

    @Override
    public int hashCode() {
        return Objects.hash(playingItem, playbackType, previousEvent, newState);
    }

    @Override
    public String toString() {
        return "PlaybackStateTransition{" +
                "playingItem=" + playingItem +
                ", playbackType=" + playbackType +
                ", previousEvent=" + previousEvent +
                ", newState=" + newState +
                '}';
    }
}

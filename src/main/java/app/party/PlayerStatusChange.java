/*
 * Immutable record of one player state change: the previous state, the new state, a duration
 * supplied by the caller and the wall-clock time of construction.
 */
package app.party;

import java.util.Objects;

public class PlayerStatusChange {

    private final PlayerState2 previousStatus;
    private final PlayerState2 status;
    private final long transitionTime;
    private final long transitionDuration;


    /**
     * Single-state form: previous and current are the same and the duration is 0, so new
     * PlayerStatusChange(PLAYING) reads PLAYING to PLAYING.
     */
    public PlayerStatusChange(PlayerState2 status) {
        this.status = status;
        this.previousStatus = status;
        this.transitionDuration = 0;
        // transitionTime has no getter, but it takes part in equals, hashCode and toString.
        this.transitionTime = System.currentTimeMillis();
    }

    public PlayerStatusChange(PlayerState2 previousStatus, PlayerState2 status, long transitionDuration) {
        this.previousStatus = previousStatus;
        this.status = status;
        this.transitionDuration = transitionDuration;
        this.transitionTime = System.currentTimeMillis();
    }

    public PlayerState2 getPreviousStatus() {
        return previousStatus;
    }

    public PlayerState2 getStatus() {
        return status;
    }

    public long getTransitionDuration() {
        return transitionDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PlayerStatusChange.class != o.getClass()) return false;
        PlayerStatusChange that = (PlayerStatusChange) o;
        // Because creation time is compared, two changes with the same states and duration made in
        // different milliseconds are not equal.
        return transitionTime == that.transitionTime &&
                transitionDuration == that.transitionDuration &&
                previousStatus == that.previousStatus &&
                status == that.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(previousStatus, status, transitionTime, transitionDuration);
    }

    @Override
    public String toString() {
        return "PlayerStatusChange{" +
                "previousStatus=" + previousStatus +
                ", status=" + status +
                ", transitionTime=" + transitionTime +
                ", transitionDuration=" + transitionDuration +
                '}';
    }
}

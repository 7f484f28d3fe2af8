/*
 * Holds one immutable snapshot of a time sync result: the strategy used, a Status, an optional
 * score and an optional error text. Acceptability is delegated to the Status constant, and equals,
 * hashCode and toString cover all four fields, with a null check on each.
 */
package com.misalia.shared.timesync;

public class TimeSyncStatus {

    private final TimeSyncStrategy strategy;
    private final Status status;
    private final Float score;
    /**
     * Error text is read only by equals, hashCode and toString; no getter exposes it.
     */
    private final String error;

    public TimeSyncStatus(TimeSyncStrategy strategy, Status status, Float score, String error) {
        this.strategy = strategy;
        this.status = status;
        this.score = score;
        this.error = error;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Requires a non-null status, since the field is dereferenced directly.
     */
    public boolean isAcceptable() {
        return status.isAcceptable();
    }

    /**
     * Calling equals on the constant rather than on the field makes a null strategy return false
     * instead of throwing.
     */
    public boolean isNativePlayer() {
        return TimeSyncStrategy.NATIVE_PLAYER.equals(strategy);
    }

    public Float getScore() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeSyncStatus that = (TimeSyncStatus) o;

        if (strategy != null ? !strategy.equals(that.strategy) : that.strategy != null)
            return false;
        if (status != that.status) return false;
        if (score != null ? !score.equals(that.score) : that.score != null) return false;
        return error != null ? error.equals(that.error) : that.error == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the multiply-by-31 scheme, treating null as
        // 0, so equal instances hash alike.
        int result = strategy != null ? strategy.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The strategy is printed under the key "method".
        return "TimeSyncStatus{" +
                "method='" + strategy + '\'' +
                ", status=" + status +
                ", score=" + score +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Only SYNCED_FAIR and SYNCED_GOOD are acceptable; a poor sync counts the same as syncing,
     * failed or stopped.
     */
    public enum Status {
        SYNCING("Syncing", false),
        SYNCED_POOR("Synced poor", false),
        SYNCED_FAIR("Synced fair", true),
        SYNCED_GOOD("Synced good", true),
        FAILED("Failed", false),
        STOPPED("Stopped", false);

        private String label;
        private boolean acceptable;

        Status(final String label, final boolean acceptable) {
            this.label = label;
            this.acceptable = acceptable;
        }

        public String getLabel() {
            return label;
        }

        public boolean isAcceptable() {
            return acceptable;
        }
    }

}

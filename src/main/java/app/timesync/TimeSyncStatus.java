/*
 * Immutable value describing one time-sync state: the player engine used, a Status stage, an
 * optional score and an optional error text. Each Status constant carries a display label and a
 * good flag, and only SYNCED_FAIR and SYNCED_GOOD are good. isAcceptable forwards that flag.
 * equals and hashCode cover all four fields with null handling, so two statuses match only when
 * engine, stage, score and error are all equal.
 */
package app.timesync;

/**
 * Encapsulate the current TimeSync state.
 */
public class TimeSyncStatus {

    public enum Status {
        SYNCING("Syncing", false),
        SYNCED_POOR("Synced poor", false),
        SYNCED_FAIR("Synced fair", true),
        SYNCED_GOOD("Synced good", true),
        FAILED("Failed", false),
        STOPPED("Stopped", false);

        private String label;
        private boolean good;

        Status(String label, boolean good) {
            this.label = label;
            this.good = good;
        }

        public String getLabel() {
            return label;
        }

        public boolean isGood() {
            return good;
        }
    }

    private final PlayerEngine method;
    private final Status status;
    /**
     * Boxed so it can be null. Equality uses Float.equals, which compares bit patterns, so 0.0f
     * and -0.0f differ while NaN equals NaN.
     */
    private final Float score;
    private final String error;

    /**
     * Leaves error null.
     */
    public TimeSyncStatus(PlayerEngine method, Status status, Float score) {
        this(method, status, score, null);
    }

    public Float getScore() {
        return score;
    }

    public Status getState() {
        return status;
    }

    public boolean isAcceptable() {
        return status.isGood();
    }

    /**
     * The constant is on the left, so a null method yields false instead of throwing.
     */
    public boolean isNativePlayer() {
        return PlayerEngine.NATIVE_PLAYER.equals(method);
    }

    public TimeSyncStatus(PlayerEngine method, Status status, Float score, String error) {
        this.method = method;
        this.status = status;
        this.score = score;
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class rather than using instanceof, so a subclass instance never
        // equals a plain TimeSyncStatus.
        if (o == null || TimeSyncStatus.class != o.getClass()) return false;

        TimeSyncStatus status1 = (TimeSyncStatus) o;

        if (method != null ? !method.equals(status1.method) : status1.method != null) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough here.
        if (status != status1.status) return false;
        if (score != null ? !score.equals(status1.score) : status1.score != null) return false;
        return !(error != null ? !error.equals(status1.error) : status1.error != null);

    }

    @Override
    public int hashCode() {
        int result = method != null ? method.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TimeSyncStatus{" +
                "method='" + method + '\'' +
                ", status=" + status +
                ", score=" + score +
                ", error='" + error + '\'' +
                '}';
    }
}

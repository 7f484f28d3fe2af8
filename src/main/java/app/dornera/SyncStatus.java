/*
 * Immutable pair of a cause and a reason that records why a sync did or did not happen. The
 * no-argument constructor yields the empty status: NO_CAUSE with NOTHING.
 */
package app.dornera;

public class SyncStatus {

    public enum SyncReason {
        NOTHING,

        MANUAL_RESYNC
    }

    public enum SyncCause {
        NO_CAUSE,

        HOST_ALONE,

        /**
         * Everyone is on BT
         */
        EVERYONE_ON_BT,

        /**
         * No reference found
         */
        NO_REF_AVAILABLE,

        /**
         * The feature is disabled
         */
        EXP_DISABLED,

        NOT_NEARBY,

        REQUEST_FAILED,
    }

    private final SyncReason reason;
    private final SyncCause cause;

    SyncStatus() {
        this.cause = SyncCause.NO_CAUSE;
        this.reason = SyncReason.NOTHING;
    }

    SyncStatus(SyncCause cause, SyncReason reason) {
        this.cause = cause;
        this.reason = reason;
    }

    /**
     * The cause is always REQUEST_FAILED; the manual flag only chooses which reason is attached.
     */
    public static SyncStatus requestFailed(final boolean manual) {
        return new SyncStatus(SyncCause.REQUEST_FAILED, manual ? SyncReason.NOTHING : SyncReason.MANUAL_RESYNC);
    }

    /**
     * True only for the exact default pair. A status with NO_CAUSE but MANUAL_RESYNC does not
     * count as none.
     */
    public boolean isNone() {
        return cause == SyncCause.NO_CAUSE && reason == SyncReason.NOTHING;
    }

    public SyncReason getReason() {
        return reason;
    }

    public SyncCause getCause() {
        return cause;
    }
}

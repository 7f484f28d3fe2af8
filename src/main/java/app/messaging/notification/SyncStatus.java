/*
 * Two concrete sync outcomes, failed and synced, each reporting its fixed PartySession.SyncState
 * through status(). The message argument is passed on to the base constructor.
 */
package app.messaging.notification;

import app.social.party.PartySession;

public abstract class SyncStatus {

    protected SyncStatus(String message) {

    }

    /**
     * Subclasses return a constant, so a status object's state never changes after construction.
     */
    public abstract PartySession.SyncState status();

    public static class FailedStatus extends SyncStatus {
        public FailedStatus(String message) {
            super(message);
        }

        @Override
        public PartySession.SyncState status() {
            return PartySession.SyncState.FAILED;
        }
    }

    public static class SyncedStatus extends SyncStatus {

        public SyncedStatus(String message) {
            super(message);
        }

        @Override
        public PartySession.SyncState status() {
            return PartySession.SyncState.SYNCED;
        }
    }
}

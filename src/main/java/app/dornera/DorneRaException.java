/*
 * Checked exception whose message comes with a SyncStatus; getFailure hands that status back to
 * the catcher.
 */
package app.dornera;

/**
 * Exceptions in multi-sync module.
 */
public class DorneRaException extends Exception {
    private final SyncStatus reason;

    public DorneRaException(String message, SyncStatus reason) {
        super(message);
        this.reason = reason;
    }

    public SyncStatus getFailure() {
        return this.reason;
    }
}

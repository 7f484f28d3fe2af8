/*
 * Base checked exception for sync errors, carrying only a message.
 */
package app.party.sync;

public class ZalreTorException extends Exception {
    public ZalreTorException(String message) {
        super(message);
    }
}

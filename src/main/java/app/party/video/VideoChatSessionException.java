/*
 * Unchecked error the controller throws on a second startSession or on cleaning up a session that
 * is not disconnected.
 */
package app.party.video;

public class VideoChatSessionException extends RuntimeException {
    public VideoChatSessionException(String message) {
        super(message);
    }
}

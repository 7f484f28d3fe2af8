/*
 * A join failure tagged with a JoinErrorReason. The controller turns ROOM_FULL into an automatic
 * retry and logs the other reasons. All three constructors leave operationError null.
 */
package app.party.video;

import com.dralanor.scratch.dispatch.ServiceError;

public class VideoChatJoinException extends Exception {

    public enum JoinErrorReason {
        ROOM_NOT_EXIST,
        MAKE_VIDEO_PARTY_ERROR,
        GENERATE_CREDENTIALS_ERROR,
        CANCELLED,
        ROOM_FULL,
        ROOM_ALREADY_EXISTS,
        PARTY_NOT_EXIST,
        INVALID_PARSE_USER,
        UNKNOWN;
    }

    private final JoinErrorReason reason;
    private final ServiceError operationError;

    public VideoChatJoinException(VideoChatException exception) {
        super(exception);
        // ROOM_DOESNT_EXIST and ROOM_COMPLETED both map to ROOM_NOT_EXIST; every reason not listed
        // maps to UNKNOWN.
        switch (exception.getReason()) {
            case ROOM_FULL:
                reason = JoinErrorReason.ROOM_FULL;
            break;
            case ROOM_DOESNT_EXIST:
            case ROOM_COMPLETED:
                reason = JoinErrorReason.ROOM_NOT_EXIST;
            break;
            default:
                reason = JoinErrorReason.UNKNOWN;
            break;
        }
        this.operationError = null;
    }

    public JoinErrorReason getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "VideoChatJoinError{" +
                "reason=" + reason +
                ", operationError=" + operationError +
                "} " + super.toString();
    }

    public VideoChatJoinException(String message, JoinErrorReason reason) {
        super(message);
        this.reason = reason;
        this.operationError = null;
    }

    public VideoChatJoinException(Throwable cause, JoinErrorReason reason) {
        super(cause);
        this.reason = reason;
        this.operationError = null;
    }
}

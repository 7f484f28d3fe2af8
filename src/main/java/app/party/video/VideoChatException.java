/*
 * Checked exception that wraps an underlying exception with an ErrorReason category. Its toString
 * puts that reason in front of the standard exception text.
 */
package app.party.video;

public class VideoChatException extends Exception {
  private final ErrorReason reason;

  public VideoChatException(ErrorReason reason, Exception e) {
    super(e);
    this.reason = reason;
  }

  @Override
  public String toString() {
    return "PlatformVideoChatError{" + "reason=" + reason + "} " + super.toString();
  }

  public ErrorReason getReason() {
    return reason;
  }

  public enum ErrorReason {
    ROOM_FULL,
    ROOM_DOESNT_EXIST,
    ROOM_COMPLETED,
    UNKNOWN
  }
}

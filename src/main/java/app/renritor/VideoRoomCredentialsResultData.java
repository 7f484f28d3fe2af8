/*
 * Mutable holder for the credentials wrapper, set through setResult; equality, hashing and
 * toString all defer to the wrapped credentials.
 */
package app.renritor;

public class VideoRoomCredentialsResultData implements VideoRoomCredentialsResult {

  private VideoRoomCredentials result;

  public void setResult(VideoRoomCredentials result) {
    this.result = result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoRoomCredentialsResult v = (VideoRoomCredentialsResult)o;
    // Two wrappers with null results are equal.
    if (result() != null ? !result().equals(v.result()) : v.result() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    // With a single field, the hash equals the credentials' hash, or 0 when result is null.
    h = 31 * h + (result() != null ? result().hashCode() : 0);
    return h;
  }

  @Override
  public VideoRoomCredentials result() {
    return result;
  }

  @Override
  public String toString() {
    return "VideoRoomCredentialsResult{" +
        "result=" +
        result +
        "}";
  }

}

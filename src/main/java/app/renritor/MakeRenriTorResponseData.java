/*
 * Mutable holder for the inner makeRenriTor reply, built by the adapter's deserialize or by the
 * nested builder. Equality and hashing defer to the nested room and credentials objects' own
 * equals and hashCode.
 */
package app.renritor;

public class MakeRenriTorResponseData implements MakeRenriTorResponse {

  private VideoRoomInfo room;

  private VideoRoomCredentials credentials;

  @Override
  public VideoRoomCredentials getCredentials() {
    return credentials;
  }

  @Override
  public VideoRoomInfo getRoom() {
    return room;
  }

  public void setCredentials(VideoRoomCredentials credentials) {
    this.credentials = credentials;
  }

  public void setRoom(VideoRoomInfo room) {
    this.room = room;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match is required, so other MakeRenriTorResponse implementations never
    // compare equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MakeRenriTorResponse v = (MakeRenriTorResponse)o;
    // Room is compared first, then credentials. Each comparison is null-safe, so two nulls count
    // as equal.
    if (getRoom() != null ? !getRoom().equals(v.getRoom()) : v.getRoom() != null) {
      return false;
    }
    if (getCredentials() != null ? !getCredentials().equals(v.getCredentials()) : v.getCredentials() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    // For room hash 2 and credentials hash 3 this gives 31*0+2=2, then 31*2+3=65; a null part adds
    // 0.
    h = 31 * h + (getRoom() != null ? getRoom().hashCode() : 0);
    h = 31 * h + (getCredentials() != null ? getCredentials().hashCode() : 0);
    return h;
  }

  @Override
  public String toString() {
    // The nested objects appear through their own toString output.
    return "MakeRenriTorResponse{" +
        "room=" +
        room +
        ", " +
        "credentials=" +
        credentials +
        "}";
  }

  public static class MakeRenriTorResponseBuilder {
    private MakeRenriTorResponseData data;

    public MakeRenriTorResponseBuilder() {
      data = new MakeRenriTorResponseData();
    }

    /**
     * Hands out the builder's single instance, not a copy, so further with calls still change it.
     */
    public MakeRenriTorResponseData build() {
      return data;
    }

    public MakeRenriTorResponseBuilder withCredentials(VideoRoomCredentials credentials) {
      data.setCredentials(credentials);
      return this;
    }

    public MakeRenriTorResponseBuilder withRoom(VideoRoomInfo room) {
      data.setRoom(room);
      return this;
    }
  }
}

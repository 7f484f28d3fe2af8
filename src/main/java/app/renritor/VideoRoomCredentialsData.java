/*
 * Mutable holder for video-room credentials, filled by VideoRoomCredentialsAdapter.deserialize or
 * partly by the nested builder. equals and hashCode cover all four fields in the order type,
 * token, identifier, expiresOn. The three strings are compared null-safely and the long is
 * compared by value.
 */
package app.renritor;

public class VideoRoomCredentialsData implements VideoRoomCredentials {

  private String type;

  private String token;

  private String identifier;

  /**
   * Primitive, so it starts at 0 and can never be null.
   */
  private long expiresOn;

  @Override
  public String getIdentifier() {
    return identifier;
  }

  public void setExpiresOn(long expiresOn) {
    this.expiresOn = expiresOn;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoRoomCredentials v = (VideoRoomCredentials)o;
    if (type() != null ? !type().equals(v.type()) : v.type() != null) {
      return false;
    }
    if (token() != null ? !token().equals(v.token()) : v.token() != null) {
      return false;
    }
    if (getIdentifier() != null ? !getIdentifier().equals(v.getIdentifier()) : v.getIdentifier() != null) {
      return false;
    }
    // The long is compared with != because it has no null state.
    if (expiresOn() != v.expiresOn()) {
      return false;
    }
    return true;
  }

  @Override
  public long expiresOn() {
    return expiresOn;
  }

  @Override
  public int hashCode() {
    int h = 0;
    h = 31 * h + (type() != null ? type().hashCode() : 0);
    h = 31 * h + (token() != null ? token().hashCode() : 0);
    h = 31 * h + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
    // Mixes the high 32 bits into the low ones before the int cast. For expiresOn 2^32+5 the shift
    // gives 1, the XOR gives 2^32+4, and the cast keeps 4.
    h = 31 * h + (int)(expiresOn() ^ (expiresOn() >>> 32));
    return h;
  }

  @Override
  public String toString() {
    return "VideoRoomCredentials{" +
        "type=" +
        type +
        ", " +
        "token=" +
        token +
        ", " +
        "identifier=" +
        identifier +
        ", " +
        "expiresOn=" +
        expiresOn +
        "}";
  }

  @Override
  public String token() {
    return token;
  }

  @Override
  public String type() {
    return type;
  }

  public static class VideoRoomCredentialsBuilder {
    private VideoRoomCredentialsData data;

    public VideoRoomCredentialsBuilder() {
      data = new VideoRoomCredentialsData();
    }

    /**
     * Returns the builder's own instance. token and expiresOn have no with methods, so they keep
     * null and 0 unless set on the built object.
     */
    public VideoRoomCredentialsData build() {
      return data;
    }

    public VideoRoomCredentialsBuilder withIdentifier(String identifier) {
      data.setIdentifier(identifier);
      return this;
    }

    public VideoRoomCredentialsBuilder withType(String type) {
      data.setType(type);
      return this;
    }
  }
}

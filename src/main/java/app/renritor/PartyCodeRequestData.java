/*
 * Mutable holder for the party code sent to generateVideoRoomToken; equality, hashing and toString
 * all use just that one field.
 */
package app.renritor;

public class PartyCodeRequestData implements PartyCodeRequest {

  private String partyCode;

  public void setPartyCode(String partyCode) {
    this.partyCode = partyCode;
  }

  @Override
  public String getPartyCode() {
    return partyCode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PartyCodeRequest v = (PartyCodeRequest)o;
    // Null-safe: two null codes are equal, but a null and a non-null are not.
    if (getPartyCode() != null ? !getPartyCode().equals(v.getPartyCode()) : v.getPartyCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    // The hash is the code's String hash, or 0 when the code is null.
    h = 31 * h + (getPartyCode() != null ? getPartyCode().hashCode() : 0);
    return h;
  }

  @Override
  public String toString() {
    return "PartyCodeRequest{" +
        "partyCode=" +
        partyCode +
        "}";
  }

  public static class PartyCodeRequestBuilder {
    private PartyCodeRequestData data;

    public PartyCodeRequestBuilder() {
      data = new PartyCodeRequestData();
    }

    /**
     * Returns the builder's own instance, so calling withPartyCode after build changes the object
     * already returned.
     */
    public PartyCodeRequestData build() {
      return data;
    }

    public PartyCodeRequestBuilder withPartyCode(String partyCode) {
      data.setPartyCode(partyCode);
      return this;
    }
  }
}

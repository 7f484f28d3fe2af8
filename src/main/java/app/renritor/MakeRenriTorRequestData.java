/*
 * Mutable value holder for the makeRenriTor request, filled by the adapter's deserialize or by the
 * nested builder. Equality and hashing compare partyCode and then maxParticipants, and either may
 * be null.
 */
package app.renritor;

public class MakeRenriTorRequestData implements MakeRenriTorRequest {

  private String partyCode;

  private Integer maxParticipants;

  @Override
  public Integer getMaxParticipants() {
    return maxParticipants;
  }

  @Override
  public String getPartyCode() {
    return partyCode;
  }

  public void setMaxParticipants(Integer maxParticipants) {
    this.maxParticipants = maxParticipants;
  }

  public void setPartyCode(String partyCode) {
    this.partyCode = partyCode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only the exact same class matches, so another MakeRenriTorRequest implementation with
    // equal fields is never equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MakeRenriTorRequest v = (MakeRenriTorRequest)o;
    // Null-safe comparison: two nulls match, but a null and a non-null do not.
    if (getPartyCode() != null ? !getPartyCode().equals(v.getPartyCode()) : v.getPartyCode() != null) {
      return false;
    }
    if (getMaxParticipants() != null ? !getMaxParticipants().equals(v.getMaxParticipants()) : v.getMaxParticipants() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    // Fields fold in with factor 31, and a null counts as 0. For partyCode null and
    // maxParticipants 5 this gives 31*0+0=0, then 31*0+5=5.
    h = 31 * h + (getPartyCode() != null ? getPartyCode().hashCode() : 0);
    h = 31 * h + (getMaxParticipants() != null ? getMaxParticipants().hashCode() : 0);
    return h;
  }

  @Override
  public String toString() {
    return "MakeRenriTorRequest{" +
        "partyCode=" +
        partyCode +
        ", " +
        "maxParticipants=" +
        maxParticipants +
        "}";
  }

  public static class MakeRenriTorRequestBuilder {
    private MakeRenriTorRequestData data;

    public MakeRenriTorRequestBuilder() {
      data = new MakeRenriTorRequestData();
    }

    /**
     * Returns the builder's own instance rather than a copy, so a later with call also changes an
     * object already built.
     */
    public MakeRenriTorRequestData build() {
      return data;
    }

    public MakeRenriTorRequestBuilder withMaxParticipants(Integer maxParticipants) {
      data.setMaxParticipants(maxParticipants);
      return this;
    }

    public MakeRenriTorRequestBuilder withPartyCode(String partyCode) {
      data.setPartyCode(partyCode);
      return this;
    }
  }
}

/*
 * Mutable holder for the results list that OnlinePartiesSerializer fills; equality and hashing
 * rest on that list alone.
 */
package app.online.party;

import java.util.List;

public class OnlinePartiesImpl implements OnlineParties {

  /**
   * Stored exactly as passed to setResults, with no copy, so later changes to the caller's list
   * show through here and in hashCode.
   */
  private List<OnlineParty> results;

  public void setResults(List<OnlineParty> results) {
    this.results = results;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // The exact-class check means other OnlineParties implementations and subclasses never compare
    // equal to this one.
    if (other == null || OnlinePartiesImpl.class != other.getClass()) return false;

    OnlineParties that = (OnlineParties) other;

    if (results() != null ? !results().equals(that.results()) : that.results() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = 0;
    // With one field the hash is simply the list's hash, or 0 when results is null.
    result = 31 * result + (results() != null ? results().hashCode() : 0);
    return result;
  }

  @Override
  public List<OnlineParty> results() {
    return results;
  }


  @Override
  public String toString() {
    return "OnlineParties{" +
            "results=" + results +
            '}';
  }

}

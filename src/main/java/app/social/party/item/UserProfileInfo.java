/*
 * Mutable holder for the five profile values, set through setters or the nested builder and read
 * through the UserProfile accessors. equals and hashCode both use all five values through the
 * accessors in the same order, so equal objects hash alike. toString prints the raw fields.
 */
package app.social.party.item;

import com.misalia.shared.model.Color;

import app.async.Option;

public class UserProfileInfo implements UserProfile {

  private String profileId;
  private String name;
  private String pictureUrl;
  private boolean verified;
  /**
   * Null until set; equals and hashCode treat a null Option as a value of its own, unequal to any
   * Option.
   */
  private Option<Color> assignedColor;

  public void setAssignedColor(Option<Color> assignedColor) {
    this.assignedColor = assignedColor;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPictureUrl(String pictureUrl) {
    this.pictureUrl = pictureUrl;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only exactly UserProfileInfo counts, so a PartyParticipant with the same profile values is
    // not equal, since its class differs.
    if (o != null && UserProfileInfo.class == o.getClass()) {
      UserProfile target = (UserProfile) o;
      if (getProfileId() != null ? !getProfileId().equals(target.getProfileId()) : target.getProfileId() !=
              null) {
        return false;
      }
      if (name() != null ? !name().equals(target.name()) : target.name() != null) {
        return false;
      }
      if (getPictureUrl() != null ? !getPictureUrl().equals(target.getPictureUrl()) :
              target.getPictureUrl() !=
                      null) {
        return false;
      }
      // Booleans compare directly; the hash adds 1 for true and 0 for false.
      if (isVerified() != target.isVerified()) {
        return false;
      }
      if (getAssignedColor() != null ? !getAssignedColor().equals(target.getAssignedColor()) :
              target.getAssignedColor() !=
                      null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public Option<Color> getAssignedColor() {
    return assignedColor;
  }

  @Override
  public int hashCode() {
    int prime = 31;
    // As a worked trace, with every string and the color null and verified true, result stays 0
    // through the three strings, then becomes 31*0+1 = 1, then 31*1+0 = 31.
    int result = 0;
    result = prime * result + (getProfileId() != null ? getProfileId().hashCode() : 0);
    result = prime * result + (name() != null ? name().hashCode() : 0);
    result = prime * result + (getPictureUrl() != null ? getPictureUrl().hashCode() : 0);
    result = prime * result + (isVerified() ? 1 : 0);
    result = prime * result + (getAssignedColor() != null ? getAssignedColor().hashCode() : 0);
    return result;
  }

  @Override
  public String getPictureUrl() {
    return pictureUrl;
  }

  @Override
  public boolean isVerified() {
    return verified;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String getProfileId() {
    return profileId;
  }

  @Override
  public String toString() {
    return "UserProfileInfo{" +
            "profileId=" + profileId +
            ", name=" + name +
            ", pictureUrl=" + pictureUrl +
            ", verified=" + verified +
            ", assignedColor=" + assignedColor +
            '}';
  }

  /**
   * build hands out the builder's one instance, not a copy, so later with calls alter a profile
   * that was already built.
   */
  public static class UserProfileInfoBuilder {

    private UserProfileInfo item = new UserProfileInfo();

    /**
     * Each with call sets exactly one field, so the calls can come in any order.
     */
    public UserProfileInfoBuilder withAssignedColor(Option<Color> assignColor) {
      item.setAssignedColor(assignColor);
      return this;
    }

    public UserProfileInfo build() {
      return item;
    }

    public UserProfileInfoBuilder withName(String name) {
      item.setName(name);
      return this;
    }

    public UserProfileInfoBuilder withPictureUrl(String pictureUrl) {
      item.setPictureUrl(pictureUrl);
      return this;
    }

    public UserProfileInfoBuilder withProfileId(String profileId) {
      item.setProfileId(profileId);
      return this;
    }

    public UserProfileInfoBuilder withVerified(boolean verified) {
      item.setVerified(verified);
      return this;
    }
  }
}

/*
 * Concrete, mutable participant built field by field. PartyParticipantSerializer.deserialize
 * creates one with the default constructor and fills all 22 fields through the setters, and the
 * PartyParticipant, UserProfile and party-item accessors read them back. Nothing is validated on
 * the way in, so unset references stay null and unset numbers and flags stay 0 and false. equals,
 * hashCode and toString each cover all 22 fields, with equals and hashCode going through the
 * accessors. A new field has to be added to all three, and to the serializer, to survive a round
 * trip.
 */
package app.social.party.item;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.PartyRole;

import app.async.Option;

public class ZalreTorParticipant implements PartyParticipant {
  private long lastRegisterTime;
  /**
   * Exposed by isLocal and stored in JSON under the key nearby.
   */
  private boolean local;
  /**
   * Exposed by isNearby and stored in JSON under gps_nearby; this is a separate flag from local.
   */
  private boolean nearby;
  private boolean canPlaySpotify;
  private AudioRoutes.Input audioRouteInput;
  private AudioRoutes.Output audioRouteOutput;
  private boolean followedByHost;
  /**
   * Backs the deprecated accessor, but is still compared, hashed and serialized like the other
   * fields.
   */
  private boolean dorneRaReferenceCandidate;
  private long dorneRaReferenceCandidateScore;
  /**
   * The fields from here to removedTime back the party-item accessors, and key is the first value
   * equals compares.
   */
  private String key;
  private long sortValue;
  /**
   * The long fields are plain numbers here, and no unit or range is applied or checked.
   */
  private long lastModificationTime;
  private int replicationHash;
  private long removedTime;
  private String profileId;
  private String name;
  private String pictureUrl;
  private boolean verified;
  /**
   * Null until set, which differs from an empty Option in both equals and hashCode.
   */
  private Option<Color> assignedColor;
  private String deviceId;
  /**
   * Null until set; the serializer writes a null role as a null string.
   */
  private PartyRole role;
  private long joinTime;

  @Override
  public AudioRoutes.Output getAudioRouteOutput() {
    return audioRouteOutput;
  }

  public void setCanPlaySpotify(boolean canPlaySpotify) {
    this.canPlaySpotify = canPlaySpotify;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  @Override
  public boolean isFollowedByHost() {
    return followedByHost;
  }

  public void setFollowedByHost(boolean followedByHost) {
    this.followedByHost = followedByHost;
  }

  public void setLocal(boolean local) {
    this.local = local;
  }

  public void setNearby(boolean nearby) {
    this.nearby = nearby;
  }

  public void setJoinTime(long joinTime) {
    this.joinTime = joinTime;
  }

  /**
   * There is no null check, so a null key is stored as is, and equals then treats it as a value
   * and hashCode counts it as 0.
   */
  public void setKey(String key) {
    this.key = key;
  }

  public void setLastModificationTime(long lastModificationTime) {
    this.lastModificationTime = lastModificationTime;
  }

  public void setLastRegisterTime(long lastRegisterTime) {
    this.lastRegisterTime = lastRegisterTime;
  }

  public void setDorneRaReferenceCandidate(boolean dorneRaReferenceCandidate) {
    this.dorneRaReferenceCandidate = dorneRaReferenceCandidate;
  }

  public void setDorneRaReferenceCandidateScore(long dorneRaReferenceCandidateScore) {
    this.dorneRaReferenceCandidateScore = dorneRaReferenceCandidateScore;
  }

  /**
   * Still used by equals, hashCode, toString and the serializer despite the deprecation.
   */
  @Override
  @Deprecated
  public boolean isDorneRaReferenceCandidate() {
    return dorneRaReferenceCandidate;
  }

  @Override
  public long getDorneRaReferenceCandidateScore() {
    return dorneRaReferenceCandidateScore;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPictureUrl(String pictureUrl) {
    this.pictureUrl = pictureUrl;
  }

  @Override
  public AudioRoutes.Input getAudioRouteInput() {
    return audioRouteInput;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  public void setRemovedTime(long removedTime) {
    this.removedTime = removedTime;
  }

  public void setReplicationHash(int replicationHash) {
    this.replicationHash = replicationHash;
  }

  public void setRole(PartyRole role) {
    this.role = role;
  }

  public void setSortValue(long sortValue) {
    this.sortValue = sortValue;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }

  @Override
  public boolean canPlaySpotify() {
    return canPlaySpotify;
  }

  @Override
  public boolean isNearby() {
    return nearby;
  }

  @Override
  public String deviceId() {
    return deviceId;
  }

  /**
   * Overridden together with hashCode, so that instances holding equal values can serve as keys in
   * hash-based collections.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires exactly this class, so another PartyParticipant implementation with identical
    // values is not equal, which keeps equals symmetric; the check also makes the cast certain to
    // succeed.
    if (o != null && ZalreTorParticipant.class == o.getClass()) {
      PartyParticipant target = (PartyParticipant) o;
      if (key() != null ? !key().equals(target.key()) : target.key() != null) {
        return false;
      }
      // Primitive fields compare with != and reference fields with null-aware equals, and the
      // first mismatch returns false.
      if (getSortValue() != target.getSortValue()) {
        return false;
      }
      if (getLastModificationTime() != target.getLastModificationTime()) {
        return false;
      }
      if (getReplicationHash() != target.getReplicationHash()) {
        return false;
      }
      if (getRemovedTime() != target.getRemovedTime()) {
        return false;
      }
      if (getProfileId() != null ? !getProfileId().equals(target.getProfileId()) : target.getProfileId() != null) {
        return false;
      }
      if (name() != null ? !name().equals(target.name()) : target.name() != null) {
        return false;
      }
      if (getPictureUrl() != null ? !getPictureUrl().equals(target.getPictureUrl()) :
              target.getPictureUrl() != null) {
        return false;
      }
      if (isVerified() != target.isVerified()) {
        return false;
      }
      if (getAssignedColor() != null ? !getAssignedColor().equals(target.getAssignedColor()) :
              target.getAssignedColor() != null) {
        return false;
      }
      if (deviceId() != null ? !deviceId().equals(target.deviceId()) : target.deviceId() != null) {
        return false;
      }
      if (getRole() != null ? !getRole().equals(target.getRole()) : target.getRole() != null) {
        return false;
      }
      if (getJoinTime() != target.getJoinTime()) {
        return false;
      }
      if (getLastRegisterTime() != target.getLastRegisterTime()) {
        return false;
      }
      if (isLocal() != target.isLocal()) {
        return false;
      }
      if (isNearby() != target.isNearby()) {
        return false;
      }
      if (canPlaySpotify() != target.canPlaySpotify()) {
        return false;
      }
      if (isFollowedByHost() != target.isFollowedByHost()) {
        return false;
      }
      if (isDorneRaReferenceCandidate() != target.isDorneRaReferenceCandidate()) {
        return false;
      }
      if (getDorneRaReferenceCandidateScore() != target.getDorneRaReferenceCandidateScore()) {
        return false;
      }
      if (getAudioRouteInput() != null ? !getAudioRouteInput().equals(target.getAudioRouteInput()) :
              target.getAudioRouteInput() != null) {
        return false;
      }
      if (getAudioRouteOutput() != null ? !getAudioRouteOutput().equals(target.getAudioRouteOutput()) :
              target.getAudioRouteOutput() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public long getSortValue() {
    return sortValue;
  }

  @Override
  public Option<Color> getAssignedColor() {
    return assignedColor;
  }

  @Override
  public long getLastRegisterTime() {
    return lastRegisterTime;
  }

  @Override
  public int hashCode() {
    int prime = 31;
    // Starts at 0 and folds the 22 fields in the same order equals checks them, multiplying by 31
    // at each step; every field used here must also be compared in equals, or equal objects could
    // hash differently.
    int result = 0;
    result = prime * result + (key() != null ? key().hashCode() : 0);
    // Each long folds its upper 32 bits onto the lower ones; for 4294967298 (2^32 + 2), shifting
    // gives 1, XOR gives 4294967299, and the int cast keeps 3.
    result = prime * result + (int) (getSortValue() ^ (getSortValue() >>> 32));
    result = prime * result + (int) (getLastModificationTime() ^ (getLastModificationTime() >>> 32));
    result = prime * result + getReplicationHash();
    result = prime * result + (int) (getRemovedTime() ^ (getRemovedTime() >>> 32));
    result = prime * result + (getProfileId() != null ? getProfileId().hashCode() : 0);
    result = prime * result + (name() != null ? name().hashCode() : 0);
    result = prime * result + (getPictureUrl() != null ? getPictureUrl().hashCode() : 0);
    // Each boolean adds 1 for true and 0 for false.
    result = prime * result + (isVerified() ? 1 : 0);
    result = prime * result + (getAssignedColor() != null ? getAssignedColor().hashCode() : 0);
    result = prime * result + (deviceId() != null ? deviceId().hashCode() : 0);
    result = prime * result + (getRole() != null ? getRole().hashCode() : 0);
    result = prime * result + (int) (getJoinTime() ^ (getJoinTime() >>> 32));
    result = prime * result + (int) (getLastRegisterTime() ^ (getLastRegisterTime() >>> 32));
    result = prime * result + (isLocal() ? 1 : 0);
    result = prime * result + (isNearby() ? 1 : 0);
    result = prime * result + (canPlaySpotify() ? 1 : 0);
    result = prime * result + (isFollowedByHost() ? 1 : 0);
    result = prime * result + (isDorneRaReferenceCandidate() ? 1 : 0);
    // The score is a long, so it is folded the same way as the other long fields.
    result = prime * result + (int) (getDorneRaReferenceCandidateScore() ^ (getDorneRaReferenceCandidateScore() >>> 32));
    result = prime * result + (getAudioRouteInput() != null ? getAudioRouteInput().hashCode() : 0);
    result = prime * result + (getAudioRouteOutput() != null ? getAudioRouteOutput().hashCode() : 0);
    return result;
  }

  @Override
  public boolean isLocal() {
    return local;
  }

  @Override
  public long getRemovedTime() {
    return removedTime;
  }

  @Override
  public int getReplicationHash() {
    return replicationHash;
  }

  @Override
  public String key() {
    return key;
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
  public PartyRole getRole() {
    return role;
  }

  @Override
  public String toString() {
    // Reads the fields directly, not through the accessors, and labels local and nearby as isLocal
    // and isNearby.
    return "ZalreTorParticipant{" +
            "key=" + key +
            ", sortValue=" + sortValue +
            ", lastModificationTime=" + lastModificationTime +
            ", replicationHash=" + replicationHash +
            ", removedTime=" + removedTime +
            ", profileId=" + profileId +
            ", name=" + name +
            ", pictureUrl=" + pictureUrl +
            ", verified=" + verified +
            ", assignedColor=" + assignedColor +
            ", deviceId=" + deviceId +
            ", role=" + role +
            ", joinTime=" + joinTime +
            ", lastRegisterTime=" + lastRegisterTime +
            ", isLocal=" + local +
            ", isNearby=" + nearby +
            ", canPlaySpotify=" + canPlaySpotify +
            ", isFollowedByHost=" + followedByHost +
            ", dorneRaReferenceCandidate=" + dorneRaReferenceCandidate +
            ", dorneRaReferenceCandidateScore=" + dorneRaReferenceCandidateScore +
            ", audioRouteInput=" + audioRouteInput +
            ", audioRouteOutput=" + audioRouteOutput +
            '}';
  }

  @Override
  public long getLastModificationTime() {
    return lastModificationTime;
  }

  public void setAssignedColor(Option<Color> assignedColor) {
    this.assignedColor = assignedColor;
  }

  @Override
  public long getJoinTime() {
    return joinTime;
  }

  /**
   * Either route may be null, and the serializer then writes a null string for it.
   */
  public void setAudioRouteInput(AudioRoutes.Input audioRouteInput) {
    this.audioRouteInput = audioRouteInput;
  }

  public void setAudioRouteOutput(AudioRoutes.Output audioRouteOutput) {
    this.audioRouteOutput = audioRouteOutput;
  }
}

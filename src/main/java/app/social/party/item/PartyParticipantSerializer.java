/*
 * Maps party participants to and from JSON for HTTP bodies. serializeTo writes the party-item
 * fields, the profile fields and the participant fields under fixed keys, and deserialize reads
 * them back into a new concrete participant through its setters. The list methods and the nested
 * ListSerializer only loop over those two. The one piece of shared state is the static color
 * option serializer, used on both sides for the optional assigned color. Enum fields travel as
 * their constant names, and every key must match on both sides for its value to survive a round
 * trip.
 */
package app.social.party.item;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.serializer.option.ColorOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyParticipantSerializer extends AbstractBodyMapper<PartyParticipant> {

  /**
   * Handles the Option-wrapped color under one key; serializeTo and deserialize use this same
   * instance, so both sides agree on its JSON form.
   */
  private static ColorOptionSerializer assignedColorSerializer = new ColorOptionSerializer();

  public static JsonObject serialize(PartyParticipant item) {
    return serializeTo(item, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
  }

  public static JsonObject serializeTo(PartyParticipant item, MutableJsonObject array) {
    Validate.notNull(array);
    if (item == null) {
      return null;
    }
    array.setString("key", item.key());
    array.setLongValue("sortValue", item.getSortValue());
    array.setLongValue("lastModificationTime", item.getLastModificationTime());
    array.setIntValue("replicationHash", item.getReplicationHash());
    array.setLongValue("removedTime", item.getRemovedTime());
    array.setString("profileId", item.getProfileId());
    array.setString("name", item.name());
    array.setString("pictureUrl", item.getPictureUrl());
    array.setBooleanValue("verified", item.isVerified());
    assignedColorSerializer.serialize(array, "assignedColor", item.getAssignedColor());
    array.setString("deviceId", item.deviceId());
    // Enums are stored by name(), and a null role becomes a null string; deserialize looks the
    // name up again among PartyRole.values(), so renaming an enum constant changes which stored
    // names match.
    array.setString("role", item.getRole() != null ? item.getRole().name() : null);
    array.setLongValue("joinTime", item.getJoinTime());
    array.setLongValue("lastRegisterTime", item.getLastRegisterTime());
    // The JSON key nearby carries isLocal, while gps_nearby carries isNearby, so the JSON names
    // and the accessor names do not line up one to one.
    array.setBooleanValue("nearby", item.isLocal());
    array.setBooleanValue("gps_nearby", item.isNearby());
    array.setBooleanValue("canPlaySpotify", item.canPlaySpotify());
    array.setBooleanValue("isFollowedByHost", item.isFollowedByHost());
    // The deprecated candidate flag is still written, next to its score.
    array.setBooleanValue("dorneRaReferenceCandidate", item.isDorneRaReferenceCandidate());
    array.setLongValue("dorneRaReferenceCandidateScore", item.getDorneRaReferenceCandidateScore());
    array.setString("audioRouteInput", item.getAudioRouteInput() != null ? item.getAudioRouteInput().name() : null);
    array.setString("audioRouteOutput", item.getAudioRouteOutput() != null ? item.getAudioRouteOutput().name() : null);
    return array;
  }

  /**
   * Always builds a ZalreTorParticipant, whatever implementation was serialized.
   */
  public static PartyParticipant deserialize(JsonObject object) {
    if (object == null) {
      return null;
    }
    ZalreTorParticipant item = new ZalreTorParticipant();

    item.setKey(object.getString("key"));
    item.setSortValue(object.getLongValue("sortValue"));
    item.setLastModificationTime(object.getLongValue("lastModificationTime"));
    item.setReplicationHash(object.getIntValue("replicationHash"));
    item.setRemovedTime(object.getLongValue("removedTime"));
    item.setProfileId(object.getString("profileId"));
    item.setName(object.getString("name"));
    item.setPictureUrl(object.getString("pictureUrl"));
    item.setVerified(object.getBooleanValue("verified"));
    item.setAssignedColor(assignedColorSerializer.deserialize(object, "assignedColor"));
    item.setDeviceId(object.getString("deviceId"));
    // Reads the role name with getStringOrEmpty and resolves it against PartyRole.values(); the
    // two audio route fields below use the same lookup.
    item.setRole(com.dralanor.scratch.core.EnumHelper.fromName(PartyRole.values(), object.getStringOrEmpty("role")));
    item.setJoinTime(object.getLongValue("joinTime"));
    item.setLastRegisterTime(object.getLongValue("lastRegisterTime"));
    // Mirrors the key mapping in serializeTo: nearby sets local and gps_nearby sets nearby, so
    // each flag keeps its meaning on a round trip.
    item.setLocal(object.getBooleanValue("nearby"));
    item.setNearby(object.getBooleanValue("gps_nearby"));
    item.setCanPlaySpotify(object.getBooleanValue("canPlaySpotify"));
    item.setFollowedByHost(object.getBooleanValue("isFollowedByHost"));
    item.setDorneRaReferenceCandidate(object.getBooleanValue("dorneRaReferenceCandidate"));
    item.setDorneRaReferenceCandidateScore(object.getLongValue("dorneRaReferenceCandidateScore"));
    item.setAudioRouteInput(com.dralanor.scratch.core.EnumHelper.fromName(AudioRoutes.Input.values(), object.getStringOrEmpty("audioRouteInput")));
    item.setAudioRouteOutput(com.dralanor.scratch.core.EnumHelper.fromName(AudioRoutes.Output.values(), object.getStringOrEmpty("audioRouteOutput")));
    return item;
  }

  public static com.dralanor.scratch.json.JsonArray fromList(List<PartyParticipant> list) {
    if (list == null) {
      return null;
    }
    MutableJsonArray out = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
    List<PartyParticipant> l = list;
    for (PartyParticipant item : l) {
      out.addObject(serialize(item));
    }
    return out;
  }

  /**
   * A null array gives null; otherwise each element is read by position, in order, into a list
   * that callers cannot modify.
   */
  public static List<PartyParticipant> toList(com.dralanor.scratch.json.JsonArray array) {
    if (array == null) {
      return null;
    }
    List<PartyParticipant> out = new ArrayList<PartyParticipant>();
    for (int i = 0; i < array.size(); i++) {
      out.add(deserialize(array.getObject(i)));
    }
    return Collections.unmodifiableList(out);
  }

  @Override
  public PartyParticipant mapObject(JsonDocument document) {
    return deserialize(document.getObject());
  }

  @Override
  public String objectToString(PartyParticipant object) {
    return serialize(object).toString();
  }

  /**
   * Maps whole lists by reusing toList and fromList, so list bodies use exactly the single-item
   * format.
   */
  public static class ListSerializer extends AbstractBodyMapper<List<PartyParticipant>> {

    @Override
    public List<PartyParticipant> mapObject(JsonDocument document) {
      return PartyParticipantSerializer.toList(document.getArray());
    }

    @Override
    public String objectToString(List<PartyParticipant> object) {
      return PartyParticipantSerializer.fromList(object).toString();
    }
  }
}

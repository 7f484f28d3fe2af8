package app.social.party.item;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.serializer.option.ColorOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyParticipantSerializer extends e_2<PartyParticipant> {

  /**
   * Shared by every call, for the "assignedColor" key in both directions.
   */
  private static ColorOptionSerializer assignedColorSerializer = new ColorOptionSerializer();

  public static c_2 serialize(PartyParticipant item) {
    return serializeTo(item, com.dralanor.scratch.a.e().b());
  }

  public static c_2 serializeTo(PartyParticipant item, h_2 array) {
    l_2.e(array);
    if (item == null) {
      return null;
    }
    array.t("key", item.key());
    array.a("sortValue", item.getSortValue());
    array.a("lastModificationTime", item.getLastModificationTime());
    array.s("replicationHash", item.getReplicationHash());
    array.a("removedTime", item.getRemovedTime());
    array.t("profileId", item.getProfileId());
    array.t("name", item.name());
    array.t("pictureUrl", item.getPictureUrl());
    array.o("verified", item.isVerified());
    assignedColorSerializer.serialize(array, "assignedColor", item.getAssignedColor());
    array.t("deviceId", item.deviceId());
    // Enums are stored by constant name and read back against PartyRole, AudioRoutes.Input and
    // AudioRoutes.Output names, so renaming a constant changes the stored format.
    array.t("role", item.getRole() != null ? item.getRole().name() : null);
    array.a("joinTime", item.getJoinTime());
    array.a("lastRegisterTime", item.getLastRegisterTime());
    // The "nearby" key carries isLocal and "gps_nearby" carries isNearby. deserialize maps them
    // back the same way, so renaming or swapping either breaks existing data.
    array.o("nearby", item.isLocal());
    array.o("gps_nearby", item.isNearby());
    array.o("canPlaySpotify", item.canPlaySpotify());
    array.o("isFollowedByHost", item.isFollowedByHost());
    // The deprecated flag is still written and read, so older readers keep receiving it.
    array.o("dorneRaReferenceCandidate", item.isDorneRaReferenceCandidate());
    array.a("dorneRaReferenceCandidateScore", item.getDorneRaReferenceCandidateScore());
    array.t("audioRouteInput", item.getAudioRouteInput() != null ? item.getAudioRouteInput().name() : null);
    array.t("audioRouteOutput", item.getAudioRouteOutput() != null ? item.getAudioRouteOutput().name() : null);
    return array;
  }

  /**
   * Always builds a ZalreTorParticipant, whatever implementation was serialized.
   */
  public static PartyParticipant deserialize(c_2 object) {
    if (object == null) {
      return null;
    }
    ZalreTorParticipant item = new ZalreTorParticipant();

    item.setKey(object.p("key"));
    item.setSortValue(object.j("sortValue"));
    item.setLastModificationTime(object.j("lastModificationTime"));
    item.setReplicationHash(object.x("replicationHash"));
    item.setRemovedTime(object.j("removedTime"));
    item.setProfileId(object.p("profileId"));
    item.setName(object.p("name"));
    item.setPictureUrl(object.p("pictureUrl"));
    item.setVerified(object.i("verified"));
    item.setAssignedColor(assignedColorSerializer.deserialize(object, "assignedColor"));
    item.setDeviceId(object.p("deviceId"));
    item.setRole(com.dralanor.scratch.c.f_2.a(PartyRole.values(), object.y("role")));
    item.setJoinTime(object.j("joinTime"));
    item.setLastRegisterTime(object.j("lastRegisterTime"));
    // Mirrors serializeTo: "nearby" fills local and "gps_nearby" fills nearby.
    item.setLocal(object.i("nearby"));
    item.setNearby(object.i("gps_nearby"));
    item.setCanPlaySpotify(object.i("canPlaySpotify"));
    item.setFollowedByHost(object.i("isFollowedByHost"));
    item.setDorneRaReferenceCandidate(object.i("dorneRaReferenceCandidate"));
    item.setDorneRaReferenceCandidateScore(object.j("dorneRaReferenceCandidateScore"));
    item.setAudioRouteInput(com.dralanor.scratch.c.f_2.a(AudioRoutes.Input.values(), object.y("audioRouteInput")));
    item.setAudioRouteOutput(com.dralanor.scratch.c.f_2.a(AudioRoutes.Output.values(), object.y("audioRouteOutput")));
    return item;
  }

  public static com.dralanor.scratch.c.u.a fromList(List<PartyParticipant> list) {
    if (list == null) {
      return null;
    }
    g_2 out = com.dralanor.scratch.a.e().a();
    List<PartyParticipant> l = list;
    for (PartyParticipant item : l) {
      out.b(serialize(item));
    }
    return out;
  }

  /**
   * A null array gives null. Otherwise order is kept and the list is unmodifiable.
   */
  public static List<PartyParticipant> toList(com.dralanor.scratch.c.u.a array) {
    if (array == null) {
      return null;
    }
    List<PartyParticipant> out = new ArrayList<PartyParticipant>();
    for (int i = 0; i < array.size(); i++) {
      out.add(deserialize(array.a(i)));
    }
    return Collections.unmodifiableList(out);
  }

  @Override
  public PartyParticipant mapObject(f_2 document) {
    return deserialize(document.a());
  }

  /**
   * object must be non-null: serialize returns null and toString would then throw
   * NullPointerException.
   */
  @Override
  public String objectToString(PartyParticipant object) {
    return serialize(object).toString();
  }

  public static class PartyParticipantListSerializer extends e_2<List<PartyParticipant>> {

    @Override
    public List<PartyParticipant> mapObject(f_2 document) {
      return PartyParticipantSerializer.toList(document.b());
    }

    @Override
    public String objectToString(List<PartyParticipant> object) {
      return PartyParticipantSerializer.fromList(object).toString();
    }
  }
}

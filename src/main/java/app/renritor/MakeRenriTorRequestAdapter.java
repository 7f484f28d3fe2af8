/*
 * Converts makeRenriTor request bodies between the interface and JSON objects, one at a time or as
 * arrays. serialize wraps serializeInto with a fresh object from the configured JSON factory, and
 * fromList and toList loop over those per-item methods. The two mapObject and objectToString pairs
 * let the HTTP layer use either the single-object mapper or the nested ListAdapter.
 */
package app.renritor;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps MakeRenriTorRequest to and from JSON under the keys partyCode and maxParticipants.
 */
@SuppressWarnings("unused")
public class MakeRenriTorRequestAdapter extends AbstractBodyMapper<MakeRenriTorRequest> {

  /**
   * Mapper for a JSON array of requests; it reuses the outer class's toList and fromList, so each
   * element goes through the same per-object code.
   */
  public static class ListAdapter extends AbstractBodyMapper<List<MakeRenriTorRequest>> {

    @Override
    public List<MakeRenriTorRequest> mapObject(JsonDocument payload) {
      return toList(payload.getArray());
    }

    @Override
    public String objectToString(List<MakeRenriTorRequest> object) {
      return fromList(object).toString();
    }

  }

  public static JsonObject serialize(MakeRenriTorRequest object) {
    return serializeInto(object, ScratchConfiguration.getJsonFactory().create());
  }

  /**
   * Writes into the caller's object instead of a new one. to is checked before object is tested,
   * so the target is validated even for a null request.
   */
  public static JsonObject serializeInto(MakeRenriTorRequest object, MutableJsonObject to) {
    Validate.notNull(to);
    if (object == null) {
      return null;
    }
    // Both keys are written on every call with whatever the getters return, null included.
    to.setString("partyCode", object.getPartyCode());
    to.setInteger("maxParticipants", object.getMaxParticipants());
    return to;
  }

  /**
   * Null json gives null. Each key is read on its own into a fresh MakeRenriTorRequestData.
   */
  public static MakeRenriTorRequest deserialize(JsonObject json) {
    if (json == null) {
      return null;
    }
    MakeRenriTorRequestData value = new MakeRenriTorRequestData();
    value.setPartyCode(json.getString("partyCode"));
    value.setMaxParticipants(json.getInteger("maxParticipants"));
    return value;
  }

  public static JsonArray fromList(List<MakeRenriTorRequest> list) {
    if (list == null) {
      return null;
    }
    MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
    for (MakeRenriTorRequest object:list) {
      array.addObject(serialize(object));
    }
    return array;
  }

  public static List<MakeRenriTorRequest> toList(JsonArray array) {
    if (array == null) {
      return null;
    }
    // Elements are read by index in array order, and the list is wrapped unmodifiable, so callers
    // cannot add or remove items.
    List<MakeRenriTorRequest> list = new ArrayList<>();
    for (int i=0; i<array.size(); ++i) {
      list.add(deserialize(array.getObject(i)));
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public MakeRenriTorRequest mapObject(JsonDocument jsonDocument) {
    return deserialize(jsonDocument.getObject());
  }

  @Override
  public String objectToString(MakeRenriTorRequest object) {
    return serialize(object).toString();
  }

}

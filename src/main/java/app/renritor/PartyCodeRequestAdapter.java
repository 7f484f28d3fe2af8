/*
 * Converts generateVideoRoomToken request bodies between the interface and JSON, one at a time or
 * as arrays, using the single key partyCode. RenriTorApiImpl takes an instance from the container
 * or makes a new one, then calls its inherited mapBody to produce the POST body. serialize,
 * serializeInto and deserialize do the per-object work that the list methods loop over.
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

@SuppressWarnings("unused")
public class PartyCodeRequestAdapter extends AbstractBodyMapper<PartyCodeRequest> {

  public static class ListAdapter extends AbstractBodyMapper<List<PartyCodeRequest>> {

    @Override
    public List<PartyCodeRequest> mapObject(JsonDocument payload) {
      // Expects the document to be a JSON array.
      return toList(payload.getArray());
    }

    @Override
    public String objectToString(List<PartyCodeRequest> object) {
      return fromList(object).toString();
    }

  }

  public static JsonObject serialize(PartyCodeRequest object) {
    return serializeInto(object, ScratchConfiguration.getJsonFactory().create());
  }

  /**
   * to is checked before object. A null object leaves to untouched and returns null.
   */
  public static JsonObject serializeInto(PartyCodeRequest object, MutableJsonObject to) {
    Validate.notNull(to);
    if (object == null) {
      return null;
    }
    to.setString("partyCode", object.getPartyCode());
    return to;
  }

  public static PartyCodeRequest deserialize(JsonObject json) {
    if (json == null) {
      return null;
    }
    PartyCodeRequestData value = new PartyCodeRequestData();
    // partyCode is copied as given, null included, and no other key is read.
    value.setPartyCode(json.getString("partyCode"));
    return value;
  }

  public static JsonArray fromList(List<PartyCodeRequest> list) {
    if (list == null) {
      return null;
    }
    MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
    for (PartyCodeRequest object:list) {
      array.addObject(serialize(object));
    }
    return array;
  }

  public static List<PartyCodeRequest> toList(JsonArray array) {
    if (array == null) {
      return null;
    }
    List<PartyCodeRequest> list = new ArrayList<>();
    // Each element is parsed in index order, and the returned list is unmodifiable.
    for (int i=0; i<array.size(); ++i) {
      list.add(deserialize(array.getObject(i)));
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public PartyCodeRequest mapObject(JsonDocument jsonDocument) {
    return deserialize(jsonDocument.getObject());
  }

  @Override
  public String objectToString(PartyCodeRequest object) {
    return serialize(object).toString();
  }

}

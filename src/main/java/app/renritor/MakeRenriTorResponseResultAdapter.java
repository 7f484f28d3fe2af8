/*
 * Maps the full makeRenriTor reply, and RenriTorApiImpl uses it as that call's response mapper.
 * Parsing runs mapObject, then deserialize on the top object, then MakeRenriTorResponseAdapter for
 * the value under result, which reads room and credentials. So a body shaped like
 * {"result":{"room":{...},"credentials":{"type":...,"token":...,"identifier":...,"expiresOn":...}}}
 * fills every level.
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
 * Maps the wrapper as an object whose result key holds the inner response, and delegates that
 * inner value to MakeRenriTorResponseAdapter.
 */
@SuppressWarnings("unused")
public class MakeRenriTorResponseResultAdapter extends AbstractBodyMapper<MakeRenriTorResponseResult> {

  /**
   * Maps a JSON array whose elements each carry their own result key, using the outer toList and
   * fromList.
   */
  public static class ListAdapter extends AbstractBodyMapper<List<MakeRenriTorResponseResult>> {

    @Override
    public List<MakeRenriTorResponseResult> mapObject(JsonDocument payload) {
      return toList(payload.getArray());
    }

    @Override
    public String objectToString(List<MakeRenriTorResponseResult> object) {
      return fromList(object).toString();
    }

  }

  public static JsonObject serialize(MakeRenriTorResponseResult object) {
    return serializeInto(object, ScratchConfiguration.getJsonFactory().create());
  }

  public static JsonObject serializeInto(MakeRenriTorResponseResult object, MutableJsonObject to) {
    Validate.notNull(to);
    if (object == null) {
      return null;
    }
    // A null inner response gives null from MakeRenriTorResponseAdapter.serialize, and that null
    // is stored under result.
    to.setObject("result", MakeRenriTorResponseAdapter.serialize(object.result()));
    return to;
  }

  /**
   * This adapter is the response mapper for makeRenriTor, so its key layout must match that
   * reply body. Null json gives null.
   */
  public static MakeRenriTorResponseResult deserialize(JsonObject json) {
    if (json == null) {
      return null;
    }
    MakeRenriTorResponseResultData value = new MakeRenriTorResponseResultData();
    // If the result key yields null, the nested deserialize returns null. The wrapper then holds a
    // null result rather than being null itself.
    value.setResult(MakeRenriTorResponseAdapter.deserialize(json.getObject("result")));
    return value;
  }

  public static JsonArray fromList(List<MakeRenriTorResponseResult> list) {
    if (list == null) {
      return null;
    }
    MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
    for (MakeRenriTorResponseResult object:list) {
      array.addObject(serialize(object));
    }
    return array;
  }

  public static List<MakeRenriTorResponseResult> toList(JsonArray array) {
    if (array == null) {
      return null;
    }
    // Element order is kept, and the list is wrapped unmodifiable.
    List<MakeRenriTorResponseResult> list = new ArrayList<>();
    for (int i=0; i<array.size(); ++i) {
      list.add(deserialize(array.getObject(i)));
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public MakeRenriTorResponseResult mapObject(JsonDocument jsonDocument) {
    // Entry point from the HTTP layer: the document is read as a single object, not an array.
    return deserialize(jsonDocument.getObject());
  }

  @Override
  public String objectToString(MakeRenriTorResponseResult object) {
    return serialize(object).toString();
  }

}

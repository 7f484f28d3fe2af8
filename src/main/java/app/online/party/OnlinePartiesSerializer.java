/*
 * Converts OnlineParties to and from a JSON object whose results array holds the parties, leaving
 * each party's own conversion to OnlinePartyMapper. The static methods cover single objects and
 * arrays of them. The instance methods and ListSerializer expose those as AbstractBodyMapper for
 * request and response bodies. The static conversions return null for a null value, list or array.
 */
package app.online.party;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlinePartiesSerializer extends AbstractBodyMapper<OnlineParties> {

  public static JsonObject serialize(OnlineParties onlineParties) {
    MutableJsonObject object = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
    return serializeInto(onlineParties, object);
  }

  public static JsonObject serializeInto(OnlineParties onlineParties, MutableJsonObject object) {

    Validate.notNull(object);
    // A null value returns null before anything is written, so the target object is left
    // unchanged.
    if (onlineParties == null) return null;

    object.setArray("results", OnlinePartyMapper.fromList(onlineParties.results()));
    return object;
  }

  public static OnlineParties deserialize(JsonObject object) {

    if (object == null) return null;

    OnlinePartiesImpl result = new OnlinePartiesImpl();
    result.setResults(
            OnlinePartyMapper.toList(object.getArray("results")));
    return result;
  }

  public static JsonArray fromList(List<OnlineParties> onlinePartiess) {
    if (onlinePartiess == null) return null;

    MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
    for (OnlineParties req : onlinePartiess) {
      jsonArray.addObject(serialize(req));
    }

    return jsonArray;
  }

  public static List<OnlineParties> toList(JsonArray jsonArray) {
    if (jsonArray == null) return null;

    List<OnlineParties> list = new ArrayList<OnlineParties>();
    for (int i = 0; i < jsonArray.size(); i++) {
      list.add(deserialize(jsonArray.getObject(i)));
    }

    // The list is read-only and keeps array order; an element that getObject yields as null
    // becomes a null entry.
    return Collections.unmodifiableList(list);
  }

  @Override
  public OnlineParties mapObject(JsonDocument jsonDocument) {
    return deserialize(jsonDocument.getObject());
  }

  /**
   * Requires a non-null value: serialize returns null for null, and toString is then called on
   * that result.
   */
  @Override
  public String objectToString(OnlineParties onlineParties) {
    return serialize(onlineParties).toString();
  }


  public static class ListSerializer extends AbstractBodyMapper<List<OnlineParties>> {
    @Override
    public List<OnlineParties> mapObject(JsonDocument jsonDocument) {
      return toList(jsonDocument.getArray());
    }

    @Override
    public String objectToString(List<OnlineParties> onlinePartiess) {
      // Likewise needs a non-null list, since fromList returns null for null.
      return fromList(onlinePartiess).toString();
    }
  }

}

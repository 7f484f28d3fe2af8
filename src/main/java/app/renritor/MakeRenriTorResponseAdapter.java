/*
 * Converts the inner makeRenriTor reply between JSON and objects, one at a time or as arrays. Both
 * serialization and parsing hand the room to VideoRoomInfoMapper and the credentials to
 * VideoRoomCredentialsAdapter, so those classes own the key layout of the nested objects.
 * MakeRenriTorResponseResultAdapter in turn calls this class for the value under result.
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
 * Maps MakeRenriTorResponse under the keys room and credentials, passing each nested value to
 * its own mapper.
 */
@SuppressWarnings("unused")
public class MakeRenriTorResponseAdapter extends AbstractBodyMapper<MakeRenriTorResponse> {

  /**
   * Array mapper that applies the outer class's per-object toList and fromList.
   */
  public static class ListAdapter extends AbstractBodyMapper<List<MakeRenriTorResponse>> {

    @Override
    public List<MakeRenriTorResponse> mapObject(JsonDocument payload) {
      return toList(payload.getArray());
    }

    @Override
    public String objectToString(List<MakeRenriTorResponse> object) {
      return fromList(object).toString();
    }

  }

  public static JsonObject serialize(MakeRenriTorResponse object) {
    return serializeInto(object, ScratchConfiguration.getJsonFactory().create());
  }

  public static JsonObject serializeInto(MakeRenriTorResponse object, MutableJsonObject to) {
    Validate.notNull(to);
    if (object == null) {
      return null;
    }
    // A null credentials value makes VideoRoomCredentialsAdapter.serialize return null, and that
    // null is what gets stored under credentials.
    to.setObject("room", VideoRoomInfoMapper.toValue(object.getRoom()));
    to.setObject("credentials", VideoRoomCredentialsAdapter.serialize(object.getCredentials()));
    return to;
  }

  public static MakeRenriTorResponse deserialize(JsonObject json) {
    if (json == null) {
      return null;
    }
    MakeRenriTorResponseData value = new MakeRenriTorResponseData();
    value.setRoom(VideoRoomInfoMapper.fromValue(json.getObject("room")));
    // VideoRoomCredentialsAdapter.deserialize turns a null nested object into null. So when
    // getObject yields null, the credentials field stays null while room is still read.
    value.setCredentials(VideoRoomCredentialsAdapter.deserialize(json.getObject("credentials")));
    return value;
  }

  public static JsonArray fromList(List<MakeRenriTorResponse> list) {
    if (list == null) {
      return null;
    }
    MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
    for (MakeRenriTorResponse object:list) {
      array.addObject(serialize(object));
    }
    return array;
  }

  public static List<MakeRenriTorResponse> toList(JsonArray array) {
    if (array == null) {
      return null;
    }
    // Index order is kept, and the list returned is unmodifiable.
    List<MakeRenriTorResponse> list = new ArrayList<>();
    for (int i=0; i<array.size(); ++i) {
      list.add(deserialize(array.getObject(i)));
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public MakeRenriTorResponse mapObject(JsonDocument jsonDocument) {
    return deserialize(jsonDocument.getObject());
  }

  @Override
  public String objectToString(MakeRenriTorResponse object) {
    return serialize(object).toString();
  }

}

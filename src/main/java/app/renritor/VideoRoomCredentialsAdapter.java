/*
 * Converts video-room credentials between the interface and JSON, one at a time or as arrays,
 * under the keys type, token, identifier and expiresOn. MakeRenriTorResponseAdapter calls
 * serialize and deserialize for its credentials key. The list methods loop over the same
 * per-object pair.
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
 * This mapper holds no fields, so every instance converts identically.
 */
@SuppressWarnings("unused")
public class VideoRoomCredentialsAdapter extends AbstractBodyMapper<VideoRoomCredentials> {

  public static class ListAdapter extends AbstractBodyMapper<List<VideoRoomCredentials>> {

    @Override
    public List<VideoRoomCredentials> mapObject(JsonDocument payload) {
      return toList(payload.getArray());
    }

    @Override
    public String objectToString(List<VideoRoomCredentials> object) {
      return fromList(object).toString();
    }

  }

  public static JsonObject serialize(VideoRoomCredentials object) {
    return serializeInto(object, ScratchConfiguration.getJsonFactory().create());
  }

  public static JsonObject serializeInto(VideoRoomCredentials object, MutableJsonObject to) {
    Validate.notNull(to);
    if (object == null) {
      return null;
    }
    // The identifier key is filled from getIdentifier, while type and token come from accessors
    // named after their keys. All three strings are written as given, null included.
    to.setString("type", object.type());
    to.setString("token", object.token());
    to.setString("identifier", object.getIdentifier());
    // expiresOn is a primitive long, so it is always written. On a VideoRoomCredentialsData whose
    // setter was never called, it is written as 0.
    to.setLongValue("expiresOn", object.expiresOn());
    return to;
  }

  public static VideoRoomCredentials deserialize(JsonObject json) {
    if (json == null) {
      return null;
    }
    VideoRoomCredentialsData value = new VideoRoomCredentialsData();
    value.setType(json.getString("type"));
    value.setToken(json.getString("token"));
    value.setIdentifier(json.getString("identifier"));
    // Read with getLongValue because the field is a primitive long, unlike the three string keys.
    value.setExpiresOn(json.getLongValue("expiresOn"));
    return value;
  }

  public static JsonArray fromList(List<VideoRoomCredentials> list) {
    if (list == null) {
      return null;
    }
    MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
    for (VideoRoomCredentials object:list) {
      array.addObject(serialize(object));
    }
    return array;
  }

  public static List<VideoRoomCredentials> toList(JsonArray array) {
    if (array == null) {
      return null;
    }
    List<VideoRoomCredentials> list = new ArrayList<>();
    // Index order is kept, and the list returned is unmodifiable.
    for (int i=0; i<array.size(); ++i) {
      list.add(deserialize(array.getObject(i)));
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public VideoRoomCredentials mapObject(JsonDocument jsonDocument) {
    return deserialize(jsonDocument.getObject());
  }

  @Override
  public String objectToString(VideoRoomCredentials object) {
    return serialize(object).toString();
  }

}

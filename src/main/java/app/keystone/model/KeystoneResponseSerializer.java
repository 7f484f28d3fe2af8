/*
 * Maps the flush reply between JSON and KeystoneResponse using a single key, message.
 * KeystoneAnalyticsSender installs an instance as the operation's response mapper. Its mapObject
 * override reads the document's root object through deserialize. The static list helpers and the
 * nested list serializer handle JSON arrays of replies, and each static helper returns null for
 * null input.
 */
package app.keystone.model;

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

public class KeystoneResponseSerializer extends AbstractBodyMapper<KeystoneResponse> {

    /**
     * For reply bodies whose root is a JSON array rather than an object.
     */
    public static class KeystoneResponseListSerializer extends AbstractBodyMapper<List<KeystoneResponse>> {
        @Override
        public List<KeystoneResponse> mapObject(JsonDocument jsonDocument) {
            return KeystoneResponseSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<KeystoneResponse> KeystoneResponseList) {
            return KeystoneResponseSerializer.fromList(KeystoneResponseList).toString();
        }
    }
    
    public static JsonObject serialize(KeystoneResponse object) {
        return serializeInto(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    public static JsonObject serializeInto(KeystoneResponse object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
          return null;
        }
        // This is the only key written, and deserialize reads the same key.
        jsonObject.setString("message", object.message());
        return jsonObject;
    }
    
    public static KeystoneResponse deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        // message stays null when getString yields null.
        KeystoneResponseImpl value = new KeystoneResponseImpl();
        value.setMessage((String)jsonObject.getString("message"));
        return value;
    }

    public static JsonArray fromList(List<KeystoneResponse> objectList) {
        if (objectList == null) {
          return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (KeystoneResponse object : objectList) {
            array.addObject(serialize(object));
        }
        return array;
    }

    public static List<KeystoneResponse> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<KeystoneResponse> result = new ArrayList<>();
        // Entries are read in index order, one deserialize call each.
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }
        // Callers cannot add or remove entries from the returned list.
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public KeystoneResponse mapObject(JsonDocument jsonDocument) {
        // Assumes the document root is an object; a null root gives a null response.
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(KeystoneResponse keystoneResponse) {
         // serialize returns null for a null response, so toString needs a non-null response.
         return serialize(keystoneResponse).toString();
    }
}

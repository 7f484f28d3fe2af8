/*
 * Writes and reads the super properties map under the key super_properties in whatever JSON object
 * it is given. EventSerializer passes the event's own object to serializeInto and deserialize, so
 * the map sits beside the event's keys instead of inside a nested object. serialize, the list
 * helpers and the body-mapper overrides wrap these two methods, and the static wrappers return
 * null for null input.
 */
package app.keystone.model;

import com.misalia.shared.model.serializer.MapSerializer;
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

public class SuperPropertiesSerializer extends AbstractBodyMapper<SuperProperties> {
    /**
     * Converts the map for this key in both directions; it is a separate static instance from
     * EventSerializer's.
     */
    private static MapSerializer mapSerializer = new MapSerializer();

    public static class SuperPropertiesListSerializer extends AbstractBodyMapper<List<SuperProperties>> {
        @Override
        public List<SuperProperties> mapObject(JsonDocument jsonDocument) {
            return SuperPropertiesSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SuperProperties> SuperPropertiesList) {
            return SuperPropertiesSerializer.fromList(SuperPropertiesList).toString();
        }
    }
    
    public static JsonObject serialize(SuperProperties object) {
        return serializeInto(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    public static JsonObject serializeInto(SuperProperties object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
          return null;
        }
        // Adds to the given object without clearing it, so keys already there, such as an event's,
        // stay in place.
        mapSerializer.serialize(jsonObject, "super_properties", object.properties());
        return jsonObject;
    }
    
    /**
     * For non-null input JsonArray new SuperProperties is always returned, whether or not the key is
     * present.
     */
    public static SuperProperties deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        SuperPropertiesImpl value = new SuperPropertiesImpl();
        // Reads the same key that serializeInto writes, from the object passed in, which for
        // events is the event object itself.
        value.setProperties(mapSerializer.deserialize(jsonObject, "super_properties"));
        return value;
    }

    public static JsonArray fromList(List<SuperProperties> objectList) {
        if (objectList == null) {
          return null;
        }
        // Each element becomes its own object holding only the super_properties key.
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SuperProperties object : objectList) {
            array.addObject(serialize(object));
        }
        return array;
    }

    public static List<SuperProperties> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<SuperProperties> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }
        // Callers get a read-only list.
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public SuperProperties mapObject(JsonDocument jsonDocument) {
        // Treats the document root as the object that holds the super_properties key.
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(SuperProperties superProperties) {
         // serialize returns null for a null value, so toString needs a non-null value.
         return serialize(superProperties).toString();
    }
}

/*
 * Builds and reads the top-level JSON object of a flush batch. The events go to EventSerializer
 * and the device properties to DevicePropertiesSerializer. KeystoneAnalyticsSender passes each
 * batch to this serializer's mapBody to form the POST body, so changing a key here changes what
 * the server receives. The list helpers and the nested list serializer handle arrays of batches
 * the same way the other model serializers handle theirs.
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

/**
 * Produces the top-level body of the flush request: an "events" array and JsonArray nested
 * "device_properties" object.
 */
public class KeystoneAnalyticsSerializer extends AbstractBodyMapper<KeystoneAnalytics> {
    
    /**
     * Adapts the list helpers for JSON documents whose root is an array of batches.
     */
    public static class KeystoneAnalyticsListSerializer extends AbstractBodyMapper<List<KeystoneAnalytics>> {
        @Override
        public List<KeystoneAnalytics> mapObject(JsonDocument jsonDocument) {
            return KeystoneAnalyticsSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<KeystoneAnalytics> KeystoneAnalyticsList) {
            return KeystoneAnalyticsSerializer.fromList(KeystoneAnalyticsList).toString();
        }
    }
    
    /**
     * Creates a fresh object from the configured JSON factory and fills it through serializeInto.
     */
    public static JsonObject serialize(KeystoneAnalytics object) {
        return serializeInto(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    public static JsonObject serializeInto(KeystoneAnalytics object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
          return null;
        }
        // Null events pass JsonArray null array here, because fromList returns null for JsonArray null list.
        jsonObject.setArray("events", EventSerializer.fromList(object.events()));
            // For null deviceProperties, DevicePropertiesSerializer.serialize returns null, and
            // that null is passed to setObject under this key.
            jsonObject.setObject("device_properties", DevicePropertiesSerializer.serialize(object.deviceProperties()));
        return jsonObject;
    }
    
    public static KeystoneAnalytics deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        KeystoneAnalyticsImpl value = new KeystoneAnalyticsImpl();
        // When getArray yields null, the events list is set to null rather than an empty list;
        // otherwise it is an unmodifiable list from toList.
        value.setEvents(EventSerializer.toList(jsonObject.getArray("events")));
        // Likewise, the device properties are null when getObject yields null for this key.
        value.setDeviceProperties(DevicePropertiesSerializer.deserialize(jsonObject.getObject("device_properties")));
        return value;
    }

    public static JsonArray fromList(List<KeystoneAnalytics> objectList) {
        if (objectList == null) {
          return null;
        }
        // Each batch becomes one array element; a null batch is serialized to null before it is
        // added.
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (KeystoneAnalytics object : objectList) {
            array.addObject(serialize(object));
        }
        return array;
    }

    public static List<KeystoneAnalytics> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<KeystoneAnalytics> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }
        // Callers get a read-only list of batches.
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public KeystoneAnalytics mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(KeystoneAnalytics keystoneAnalytics) {
         // serialize returns null for a null batch, so toString needs a non-null batch.
         return serialize(keystoneAnalytics).toString();
    }
}

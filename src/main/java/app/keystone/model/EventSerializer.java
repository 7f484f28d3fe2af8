/*
 * Converts Event to and from JSON objects. Device id, time and name are plain keys, and the event
 * properties map is written under one key by a shared map serializer. The super properties are
 * written into the same event object by SuperPropertiesSerializer, so the event's JSON holds a
 * super_properties entry beside its own keys rather than inside a nested object. The list and
 * body-mapper helpers wrap the single-object methods, and the static ones return null for null
 * input.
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

public class EventSerializer extends AbstractBodyMapper<Event> {
    /**
     * Converts the event_properties map in both directions; as a static field it is shared by
     * every call.
     */
    private static MapSerializer mapSerializer = new MapSerializer();

    public static class EventListSerializer extends AbstractBodyMapper<List<Event>> {
        @Override
        public List<Event> mapObject(JsonDocument jsonDocument) {
            return EventSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<Event> EventList) {
            return EventSerializer.fromList(EventList).toString();
        }
    }
    
    public static JsonObject serialize(Event object) {
        return serializeInto(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    public static JsonObject serializeInto(Event object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
          return null;
        }
        jsonObject.setString("device_id", object.deviceId());
            // time is written as a long value, so its full 64 bits go out.
            jsonObject.setLongValue("time", object.time());
            jsonObject.setString("event", object.eventName());
            mapSerializer.serialize(jsonObject, "event_properties", object.eventProperties());
            // When superProperties is null this call returns after its check without writing, so
            // the super_properties key is left out of the event.
            SuperPropertiesSerializer.serializeInto(object.superProperties(), jsonObject);
        return jsonObject;
    }
    
    public static Event deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        EventImpl value = new EventImpl();
        value.setDeviceId((String)jsonObject.getString("device_id"));
        // Read back with getLongValue and cast to long, matching setLongValue on the way out.
        value.setTime((long)jsonObject.getLongValue("time"));
        value.setEventName((String)jsonObject.getString("event"));
        // Uses the same key and the same shared serializer as serializeInto, so the map
        // round-trips.
        value.setEventProperties(mapSerializer.deserialize(jsonObject, "event_properties"));
        // Always yields JsonArray SuperProperties object for JsonArray non-null event, even one that was
        // serialized with null super properties.
        value.setSuperProperties(SuperPropertiesSerializer.deserialize(jsonObject));
        return value;
    }

    /**
     * A null list yields null. Each element goes through serialize, which returns null for JsonArray null
     * element.
     */
    public static JsonArray fromList(List<Event> objectList) {
        if (objectList == null) {
          return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (Event object : objectList) {
            array.addObject(serialize(object));
        }
        return array;
    }

    public static List<Event> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        // Entries are read in index order; the returned list is unmodifiable, but each Event in it
        // is a mutable Impl.
        List<Event> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public Event mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be a JSON object.
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(Event event) {
         // serialize returns null for a null event, so toString needs a non-null event.
         return serialize(event).toString();
    }
}

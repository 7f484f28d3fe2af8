package app.keystone.model;

import com.misalia.shared.model.serializer.MapSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps an Event to one flat JSON object: device_id, time, event and event_properties, with the
 * super properties written into the same object.
 */
public class EventSerializer extends e_2<Event> {
    /**
     * A single static MapSerializer handles both directions for every instance.
     */
    private static MapSerializer mapSerializer = new MapSerializer();

    public static class EventListSerializer extends e_2<List<Event>> {
        @Override
        public List<Event> mapObject(f_2 jsonDocument) {
            return EventSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<Event> EventList) {
            return EventSerializer.fromList(EventList).toString();
        }
    }
    
    public static c_2 serialize(Event object) {
        return serializeInto(object, com.dralanor.scratch.a.e().b());
    }
    
    public static c_2 serializeInto(Event object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
          return null;
        }
        jsonObject.t("device_id", object.deviceId());
            jsonObject.a("time", object.time());
            jsonObject.t("event", object.eventName());
            mapSerializer.serialize(jsonObject, "event_properties", object.eventProperties());
            // Super properties are written inline into this object rather than nested. deserialize
            // reads them back from the same object.
            SuperPropertiesSerializer.serializeInto(object.superProperties(), jsonObject);
        return jsonObject;
    }
    
    public static Event deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        EventImpl value = new EventImpl();
        value.setDeviceId((String)jsonObject.p("device_id"));
        // Cast to long to match the long written under "time".
        value.setTime((long)jsonObject.j("time"));
        value.setEventName((String)jsonObject.p("event"));
        value.setEventProperties(mapSerializer.deserialize(jsonObject, "event_properties"));
        // Always yields a SuperProperties object for a non-null event, even one that was
        // serialized with null super properties.
        value.setSuperProperties(SuperPropertiesSerializer.deserialize(jsonObject));
        return value;
    }

    /**
     * A null list yields null. Each element goes through serialize, which returns null for a null
     * element.
     */
    public static a fromList(List<Event> objectList) {
        if (objectList == null) {
          return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (Event object : objectList) {
            array.b(serialize(object));
        }
        return array;
    }

    public static List<Event> toList(a jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<Event> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public Event mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(Event event) {
         return serialize(event).toString();
    }
}

package app.keystone.model;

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
 * Produces the top-level body of the flush request: an "events" array and a nested
 * "device_properties" object.
 */
public class KeystoneAnalyticsSerializer extends e_2<KeystoneAnalytics> {
    
    public static class KeystoneAnalyticsListSerializer extends e_2<List<KeystoneAnalytics>> {
        @Override
        public List<KeystoneAnalytics> mapObject(f_2 jsonDocument) {
            return KeystoneAnalyticsSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<KeystoneAnalytics> KeystoneAnalyticsList) {
            return KeystoneAnalyticsSerializer.fromList(KeystoneAnalyticsList).toString();
        }
    }
    
    public static c_2 serialize(KeystoneAnalytics object) {
        return serializeInto(object, com.dralanor.scratch.a.e().b());
    }
    
    public static c_2 serializeInto(KeystoneAnalytics object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
          return null;
        }
        // Null events pass a null array here, because fromList returns null for a null list.
        jsonObject.m("events", EventSerializer.fromList(object.events()));
            // Device properties are nested under their own key, unlike super properties, which
            // Event writes inline.
            jsonObject.u("device_properties", DevicePropertiesSerializer.serialize(object.deviceProperties()));
        return jsonObject;
    }
    
    public static KeystoneAnalytics deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        KeystoneAnalyticsImpl value = new KeystoneAnalyticsImpl();
        // The events come back as an unmodifiable list.
        value.setEvents(EventSerializer.toList(jsonObject.f("events")));
        value.setDeviceProperties(DevicePropertiesSerializer.deserialize(jsonObject.g("device_properties")));
        return value;
    }

    public static a fromList(List<KeystoneAnalytics> objectList) {
        if (objectList == null) {
          return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (KeystoneAnalytics object : objectList) {
            array.b(serialize(object));
        }
        return array;
    }

    /**
     * A null array yields null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<KeystoneAnalytics> toList(a jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<KeystoneAnalytics> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public KeystoneAnalytics mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(KeystoneAnalytics keystoneAnalytics) {
         return serialize(keystoneAnalytics).toString();
    }
}

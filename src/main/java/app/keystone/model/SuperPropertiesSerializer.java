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
 * Writes the properties under "super_properties" in whichever object it is given, which may be
 * shared with its owner.
 */
public class SuperPropertiesSerializer extends e_2<SuperProperties> {
    private static MapSerializer mapSerializer = new MapSerializer();

    public static class SuperPropertiesListSerializer extends e_2<List<SuperProperties>> {
        @Override
        public List<SuperProperties> mapObject(f_2 jsonDocument) {
            return SuperPropertiesSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<SuperProperties> SuperPropertiesList) {
            return SuperPropertiesSerializer.fromList(SuperPropertiesList).toString();
        }
    }
    
    public static c_2 serialize(SuperProperties object) {
        return serializeInto(object, com.dralanor.scratch.a.e().b());
    }
    
    /**
     * EventSerializer passes its own event object here, so "super_properties" must not collide
     * with an event key.
     */
    public static c_2 serializeInto(SuperProperties object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
          return null;
        }
        mapSerializer.serialize(jsonObject, "super_properties", object.properties());
        return jsonObject;
    }
    
    /**
     * For non-null input a new SuperProperties is always returned, whether or not the key is
     * present.
     */
    public static SuperProperties deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        SuperPropertiesImpl value = new SuperPropertiesImpl();
        value.setProperties(mapSerializer.deserialize(jsonObject, "super_properties"));
        return value;
    }

    public static a fromList(List<SuperProperties> objectList) {
        if (objectList == null) {
          return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (SuperProperties object : objectList) {
            array.b(serialize(object));
        }
        return array;
    }

    /**
     * A null array yields null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<SuperProperties> toList(a jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<SuperProperties> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public SuperProperties mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(SuperProperties superProperties) {
         return serialize(superProperties).toString();
    }
}

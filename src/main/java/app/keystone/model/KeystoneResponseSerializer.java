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
 * Parses the flush reply. Only the "message" key is mapped, so any other keys in the reply are not
 * kept.
 */
public class KeystoneResponseSerializer extends e_2<KeystoneResponse> {

    /**
     * The list variant delegates to toList and fromList.
     */
    public static class KeystoneResponseListSerializer extends e_2<List<KeystoneResponse>> {
        @Override
        public List<KeystoneResponse> mapObject(f_2 jsonDocument) {
            return KeystoneResponseSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<KeystoneResponse> KeystoneResponseList) {
            return KeystoneResponseSerializer.fromList(KeystoneResponseList).toString();
        }
    }
    
    public static c_2 serialize(KeystoneResponse object) {
        return serializeInto(object, com.dralanor.scratch.a.e().b());
    }
    
    public static c_2 serializeInto(KeystoneResponse object, h_2 jsonObject) {
        l_2.e(jsonObject);
        // A null response serializes to null, not an empty object.
        if (object == null) {
          return null;
        }
        jsonObject.t("message", object.message());
        return jsonObject;
    }
    
    public static KeystoneResponse deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
          return null;
        }
        KeystoneResponseImpl value = new KeystoneResponseImpl();
        value.setMessage((String)jsonObject.p("message"));
        return value;
    }

    public static a fromList(List<KeystoneResponse> objectList) {
        if (objectList == null) {
          return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (KeystoneResponse object : objectList) {
            array.b(serialize(object));
        }
        return array;
    }

    /**
     * A null array yields null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<KeystoneResponse> toList(a jsonArray) {
        if (jsonArray == null) {
          return null;
        }
        List<KeystoneResponse> result = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.size() ; i++) {
            result.add(deserialize(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(result);
    }
    
    @Override
    public KeystoneResponse mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(KeystoneResponse keystoneResponse) {
         return serialize(keystoneResponse).toString();
    }
}

package app.billing.model;

import com.misalia.shared.model.serializer.Base64ByteArraySerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts IosSubscriptionReceipt to and from JSON. The receipt goes under the key "receipt", and
 * deserialize reads the same key back.
 */
@SuppressWarnings("unused") public class ReceiptSerializer extends e_2<IosSubscriptionReceipt> {

    private static Base64ByteArraySerializer byteArraySerializer = new Base64ByteArraySerializer();

    public static c_2 serialize(IosSubscriptionReceipt iosSubscriptionValidationRequest) {
        return serializeTo(iosSubscriptionValidationRequest, com.dralanor.scratch.a.e().b());
    }

    /**
     * Fills the given object and returns that same object. Returns null when request is null, but
     * l_2.e still runs on the object first.
     */
    public static c_2 serializeTo(IosSubscriptionReceipt request, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (request == null) {
            return null;
        }
        // the raw receipt bytes are stored as Base64 text
        byteArraySerializer.serialize(jsonObject, "receipt", request.getReceipt());
        return jsonObject;
    }

    /**
     * A null input gives null, not an empty receipt.
     */
    public static IosSubscriptionReceipt deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        IosSubscriptionValidationRequest request = new IosSubscriptionValidationRequest();
        request.setReceipt(byteArraySerializer.deserialize(jsonObject, "receipt"));
        return request;
    }

    /**
     * Each element goes through serialize, so a null element reaches the array as null. List order
     * is kept.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<IosSubscriptionReceipt> objects) {
        if (objects == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (IosSubscriptionReceipt object : objects) {
            jsonArray.b(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns a read-only list, so adding to it throws UnsupportedOperationException. A null input
     * gives null, not an empty list.
     */
    public static List<IosSubscriptionReceipt> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<IosSubscriptionReceipt> objects = new ArrayList<IosSubscriptionReceipt>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public IosSubscriptionReceipt mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * A null object makes serialize return null, so toString throws NullPointerException.
     */
    @Override public String objectToString(IosSubscriptionReceipt object) {
        return serialize(object).toString();
    }

    public static class ReceiptListSerializer extends e_2<List<IosSubscriptionReceipt>> {

        @Override public List<IosSubscriptionReceipt> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override public String objectToString(List<IosSubscriptionReceipt> object) {
            return fromList(object).toString();
        }
    }
}

package app.billing.model;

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
 * Writes a validation request as one JSON object with three nested entries. The keys written in
 * serializeTo must match the keys read in deserialize.
 */
@SuppressWarnings("unused") public class SubscriptionValidationRequestSerializer extends e_2<SubscriptionValidationRequest> {

    public static c_2 serialize(SubscriptionValidationRequest object) {
        return serializeTo(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Fills and returns the given object, or returns null when object is null. Each part is
     * delegated to its own serializer.
     */
    public static c_2 serializeTo(SubscriptionValidationRequest object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
            return null;
        }

        // A null iOS part makes ReceiptSerializer.serialize return null, and that null is what
        // gets stored under the key.
        jsonObject.u("iosSubscriptionValidationRequest", ReceiptSerializer.serialize(object.getIosRequest()));
        jsonObject.u("androidSubscriptionValidationRequest", AndroidSubscriptionValidationSerializer.encode(object.getAndroidRequest()));
        jsonObject.u("response", EntitlementsSerializer.encode(object.getResponse()));
        return jsonObject;
    }

    /**
     * Always rebuilds a SubscriptionPersistenceModel, whatever implementation was serialized.
     * ReceiptSerializer.deserialize turns a null nested value into a null iOS part.
     */
    public static SubscriptionValidationRequest deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionPersistenceModel request = new SubscriptionPersistenceModel();
        request.setIosRequest(ReceiptSerializer.deserialize(jsonObject.g("iosSubscriptionValidationRequest")));
        request.setAndroidRequest(AndroidSubscriptionValidationSerializer.decode(jsonObject.g("androidSubscriptionValidationRequest")));
        request.setResponse(EntitlementsSerializer.decode(jsonObject.g("response")));
        return request;
    }

    /**
     * Keeps list order. A null input gives null, not an empty array.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<SubscriptionValidationRequest> objects) {
        if (objects == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (SubscriptionValidationRequest object : objects) {
            jsonArray.b(serialize(object));
        }

        return jsonArray;
    }

    /**
     * The result is read-only. A null input gives null.
     */
    public static List<SubscriptionValidationRequest> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionValidationRequest> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionValidationRequest mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * A null object makes serialize return null, so toString throws NullPointerException.
     */
    @Override public String objectToString(SubscriptionValidationRequest object) {
        return serialize(object).toString();
    }

    public static class SubscriptionValidationRequestListSerializer extends e_2<List<SubscriptionValidationRequest>> {

        @Override public List<SubscriptionValidationRequest> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override public String objectToString(List<SubscriptionValidationRequest> object) {
            return fromList(object).toString();
        }
    }
}

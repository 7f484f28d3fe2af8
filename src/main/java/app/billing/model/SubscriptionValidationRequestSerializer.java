/*
 * Maps a validation request to a JSON object with three nested objects, and back to a
 * SubscriptionPersistenceModel. The iOS part goes through ReceiptSerializer. The Android part and
 * the response go through the encode and decode methods of AndroidSubscriptionValidationSerializer
 * and EntitlementsSerializer. fromList and toList apply the single-object methods per element, and
 * the mapper overrides and the nested list mapper route HTTP bodies through them.
 */
package app.billing.model;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused") public class SubscriptionValidationRequestSerializer extends AbstractBodyMapper<SubscriptionValidationRequest> {

    public static JsonObject serialize(SubscriptionValidationRequest object) {
        return serializeTo(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Validate.notNull runs on the target before the request is checked for null; a null request
     * returns null.
     */
    public static JsonObject serializeTo(SubscriptionValidationRequest object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        // A null receipt makes ReceiptSerializer.serialize return null, and that null is what
        // setObject receives under this key.
        jsonObject.setObject("iosSubscriptionValidationRequest", ReceiptSerializer.serialize(object.getIosRequest()));
        jsonObject.setObject("androidSubscriptionValidationRequest", AndroidSubscriptionValidationSerializer.encode(object.getAndroidRequest()));
        jsonObject.setObject("response", EntitlementsSerializer.encode(object.getResponse()));
        return jsonObject;
    }

    /**
     * The keys read here must match those written in serializeTo. The result is always a
     * SubscriptionPersistenceModel, whose equals requires that exact class.
     */
    public static SubscriptionValidationRequest deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionPersistenceModel request = new SubscriptionPersistenceModel();
        // Each nested value goes to its serializer exactly as read; ReceiptSerializer.deserialize
        // returns null when the key yields null.
        request.setIosRequest(ReceiptSerializer.deserialize(jsonObject.getObject("iosSubscriptionValidationRequest")));
        request.setAndroidRequest(AndroidSubscriptionValidationSerializer.decode(jsonObject.getObject("androidSubscriptionValidationRequest")));
        request.setResponse(EntitlementsSerializer.decode(jsonObject.getObject("response")));
        return request;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<SubscriptionValidationRequest> objects) {
        if (objects == null) {
            return null;
        }

        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SubscriptionValidationRequest object : objects) {
            jsonArray.addObject(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns null for null; otherwise an unmodifiable list in array order.
     */
    public static List<SubscriptionValidationRequest> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionValidationRequest> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionValidationRequest mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override public String objectToString(SubscriptionValidationRequest object) {
        return serialize(object).toString();
    }

    /**
     * Handles bodies whose top level is an array of requests.
     */
    public static class SubscriptionValidationRequestListSerializer extends AbstractBodyMapper<List<SubscriptionValidationRequest>> {

        @Override public List<SubscriptionValidationRequest> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override public String objectToString(List<SubscriptionValidationRequest> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Converts receipts to and from JSON objects whose only key is "receipt", which holds the receipt
 * bytes through one shared Base64 byte-array serializer. serialize builds a fresh object from the
 * configured JSON factory and passes it to serializeTo. fromList and toList apply the
 * single-object methods element by element. The two mapper overrides and the nested list mapper
 * route HTTP bodies through the same static methods.
 */
package app.billing.model;

import com.misalia.shared.model.serializer.Base64ByteArraySerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused") public class ReceiptSerializer extends AbstractBodyMapper<IosSubscriptionReceipt> {

    /**
     * Every call shares this one instance, both to write the "receipt" key and to read it back.
     */
    private static Base64ByteArraySerializer byteArraySerializer = new Base64ByteArraySerializer();

    /**
     * Allocates a new target per call, so outputs of separate calls are never the same object.
     */
    public static JsonObject serialize(IosSubscriptionReceipt iosSubscriptionValidationRequest) {
        return serializeTo(iosSubscriptionValidationRequest, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Fills the given object and returns that same object. Returns null when request is null, but
     * Validate.e still runs on the object first.
     */
    public static JsonObject serializeTo(IosSubscriptionReceipt request, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (request == null) {
            return null;
        }
        // the raw receipt bytes are stored as Base64 text
        byteArraySerializer.serialize(jsonObject, "receipt", request.getReceipt());
        return jsonObject;
    }

    /**
     * Reads only "receipt" and returns a new IosSubscriptionValidationRequest typed as a receipt,
     * so this key name must match the one written in serializeTo.
     */
    public static IosSubscriptionReceipt deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        IosSubscriptionValidationRequest request = new IosSubscriptionValidationRequest();
        request.setReceipt(byteArraySerializer.deserialize(jsonObject, "receipt"));
        return request;
    }

    /**
     * Keeps list order; for a null element serialize returns null, and that null is what addObject
     * receives.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<IosSubscriptionReceipt> objects) {
        if (objects == null) {
            return null;
        }

        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (IosSubscriptionReceipt object : objects) {
            jsonArray.addObject(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Element i of the array becomes element i of the list, and the returned list is unmodifiable.
     */
    public static List<IosSubscriptionReceipt> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<IosSubscriptionReceipt> objects = new ArrayList<IosSubscriptionReceipt>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    /**
     * Expects the body's top level to be a JSON object; bodies that are arrays of receipts go to
     * the nested list mapper.
     */
    @Override public IosSubscriptionReceipt mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override public String objectToString(IosSubscriptionReceipt object) {
        return serialize(object).toString();
    }

    /**
     * Handles bodies whose top level is an array of receipts by reusing the outer class's toList
     * and fromList.
     */
    public static class ReceiptListSerializer extends AbstractBodyMapper<List<IosSubscriptionReceipt>> {

        @Override public List<IosSubscriptionReceipt> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override public String objectToString(List<IosSubscriptionReceipt> object) {
            return fromList(object).toString();
        }
    }
}

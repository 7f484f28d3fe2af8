/*
 * Maps a product response to a JSON object with one "products" array and back, passing each array
 * element to SubscriptionProductSerializer. Single objects go through serialize, serializeTo and
 * deserialize. fromList and toList apply those methods per element, and the mapper overrides,
 * including the nested list mapper, call the same static methods for HTTP bodies.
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

@SuppressWarnings("unused") public class SubscriptionProductResponseSerializer extends AbstractBodyMapper<SubscriptionProductResponse> {

    public static JsonObject serialize(SubscriptionProductResponse object) {
        return serializeTo(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Validate.notNull runs on the target before the response is checked for null; a null response
     * returns null, otherwise the same target is filled and returned.
     */
    public static JsonObject serializeTo(SubscriptionProductResponse object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        // A null product list makes fromList return null, and that null is what setArray receives.
        jsonObject.setArray("products", SubscriptionProductSerializer.fromList(object.getProducts()));
        return jsonObject;
    }

    /**
     * A "products" value that reads as null gives a null list through toList; otherwise the list
     * is unmodifiable.
     */
    public static SubscriptionProductResponse deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionProductResponseImpl response = new SubscriptionProductResponseImpl();
        response.setProducts(SubscriptionProductSerializer.toList(jsonObject.getArray("products")));
        return response;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<SubscriptionProductResponse> objects) {
        if (objects == null) {
            return null;
        }

        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SubscriptionProductResponse object : objects) {
            jsonArray.addObject(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns null for null; otherwise an unmodifiable list in array order.
     */
    public static List<SubscriptionProductResponse> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionProductResponse> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionProductResponse mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override public String objectToString(SubscriptionProductResponse object) {
        return serialize(object).toString();
    }

    /**
     * Serves bodies whose top level is an array of responses.
     */
    public static class SubscriptionProductResponseListSerializer extends AbstractBodyMapper<List<SubscriptionProductResponse>> {

        @Override public List<SubscriptionProductResponse> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override public String objectToString(List<SubscriptionProductResponse> object) {
            return fromList(object).toString();
        }
    }
}

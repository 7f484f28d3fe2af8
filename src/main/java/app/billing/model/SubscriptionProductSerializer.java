/*
 * Maps a product to a JSON object with one string key, "identifier", and back to a new
 * SubscriptionProductImpl. serialize builds a fresh target from the configured JSON factory.
 * fromList and toList are the per-element forms that the product response serializer uses. The
 * mapper overrides and the nested list mapper route HTTP bodies through the same methods.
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

@SuppressWarnings("unused") public class SubscriptionProductSerializer extends AbstractBodyMapper<SubscriptionProduct> {

    public static JsonObject serialize(SubscriptionProduct object) {
        return serializeTo(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Fills and returns the given object. For a null product it returns null, after Validate.e has run
     * on the object.
     */
    public static JsonObject serializeTo(SubscriptionProduct object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        // This key name must match the one read in deserialize.
        jsonObject.setString("identifier", object.getIdentifier());
        return jsonObject;
    }

    /**
     * Returns null for null input; otherwise a new product whose identifier is whatever getString
     * yields for "identifier".
     */
    public static SubscriptionProduct deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionProductImpl product = new SubscriptionProductImpl();
        product.setIdentifier(jsonObject.getString("identifier"));
        return product;
    }

    /**
     * For example, two products give a two-element array in the same order, while a null list
     * returns null rather than an empty array.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<SubscriptionProduct> objects) {
        if (objects == null) {
            return null;
        }

        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SubscriptionProduct object : objects) {
            jsonArray.addObject(serialize(object));
        }

        return jsonArray;
    }

    /**
     * A null array gives null, and an empty array gives an empty unmodifiable list.
     */
    public static List<SubscriptionProduct> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionProduct> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionProduct mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override public String objectToString(SubscriptionProduct object) {
        return serialize(object).toString();
    }

    /**
     * Handles bodies whose top level is an array of products.
     */
    public static class SubscriptionProductListSerializer extends AbstractBodyMapper<List<SubscriptionProduct>> {

        @Override public List<SubscriptionProduct> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override public String objectToString(List<SubscriptionProduct> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Maps a promotion signature to a JSON object with the keys "keyId", "nonce", "timestamp" and
 * "signature", and back to a new SubscriptionPromotionSignatureImpl. serialize allocates a target
 * from the configured JSON factory and fills it through serializeTo. fromList and toList repeat
 * the single-object methods per element. The mapper overrides and the nested list mapper route
 * HTTP bodies through the same static methods.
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

@SuppressWarnings("unused") public class SubscriptionPromotionSignatureSerializer extends AbstractBodyMapper<SubscriptionPromotionSignature> {

    public static JsonObject serialize(SubscriptionPromotionSignature object) {
        return serializeTo(object, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Validate.notNull runs on the target before the signature is checked for null; a null
     * signature returns null and leaves the target unfilled, otherwise the target itself is filled
     * and returned.
     */
    public static JsonObject serializeTo(SubscriptionPromotionSignature object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        jsonObject.setString("keyId", object.getKeyId());
        jsonObject.setString("nonce", object.getNonce());
        // Written as a long value, not a string, and read back with getLongValue in deserialize.
        jsonObject.setLongValue("timestamp", object.getTimestamp());
        jsonObject.setString("signature", object.getSignature());
        return jsonObject;
    }

    /**
     * The key names here must match those written in serializeTo, and each key is read once into
     * its matching setter.
     */
    public static SubscriptionPromotionSignature deserialize(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionPromotionSignatureImpl signature = new SubscriptionPromotionSignatureImpl();
        signature.setKeyId(jsonObject.getString("keyId"));
        signature.setNonce(jsonObject.getString("nonce"));
        signature.setTimestamp(jsonObject.getLongValue("timestamp"));
        signature.setSignature(jsonObject.getString("signature"));
        return signature;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<SubscriptionPromotionSignature> objects) {
        if (objects == null) {
            return null;
        }

        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SubscriptionPromotionSignature object : objects) {
            jsonArray.addObject(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns null for null; otherwise an unmodifiable list in array order.
     */
    public static List<SubscriptionPromotionSignature> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionPromotionSignature> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionPromotionSignature mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override public String objectToString(SubscriptionPromotionSignature object) {
        return serialize(object).toString();
    }

    /**
     * Handles bodies whose top level is an array of signatures.
     */
    public static class SubscriptionPromotionSignatureListSerializer extends AbstractBodyMapper<List<SubscriptionPromotionSignature>> {

        @Override public List<SubscriptionPromotionSignature> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override public String objectToString(List<SubscriptionPromotionSignature> object) {
            return fromList(object).toString();
        }
    }
}

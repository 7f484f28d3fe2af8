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
 * Maps a signature to a JSON object with "keyId", "nonce", "timestamp" and "signature". The keys
 * written here must match the keys read in deserialize.
 */
@SuppressWarnings("unused") public class SubscriptionPromotionSignatureSerializer extends e_2<SubscriptionPromotionSignature> {

    public static c_2 serialize(SubscriptionPromotionSignature object) {
        return serializeTo(object, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeTo(SubscriptionPromotionSignature object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
            return null;
        }

        jsonObject.t("keyId", object.getKeyId());
        jsonObject.t("nonce", object.getNonce());
        jsonObject.a("timestamp", object.getTimestamp());
        jsonObject.t("signature", object.getSignature());
        return jsonObject;
    }

    /**
     * Always builds a SubscriptionPromotionSignatureImpl. A null input gives null.
     */
    public static SubscriptionPromotionSignature deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionPromotionSignatureImpl signature = new SubscriptionPromotionSignatureImpl();
        signature.setKeyId(jsonObject.p("keyId"));
        signature.setNonce(jsonObject.p("nonce"));
        // setTimestamp takes a primitive long, so the timestamp field is never null.
        signature.setTimestamp(jsonObject.j("timestamp"));
        signature.setSignature(jsonObject.p("signature"));
        return signature;
    }

    /**
     * Order is kept. A null input gives null.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<SubscriptionPromotionSignature> objects) {
        if (objects == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (SubscriptionPromotionSignature object : objects) {
            jsonArray.b(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns a read-only list. A null input gives null.
     */
    public static List<SubscriptionPromotionSignature> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionPromotionSignature> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionPromotionSignature mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * A null object makes serialize return null, so toString throws NullPointerException.
     */
    @Override public String objectToString(SubscriptionPromotionSignature object) {
        return serialize(object).toString();
    }

    public static class SubscriptionPromotionSignatureListSerializer extends e_2<List<SubscriptionPromotionSignature>> {

        @Override public List<SubscriptionPromotionSignature> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override public String objectToString(List<SubscriptionPromotionSignature> object) {
            return fromList(object).toString();
        }
    }
}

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
 * Maps a product to a JSON object with a single "identifier" string, and back.
 */
@SuppressWarnings("unused") public class SubscriptionProductSerializer extends e_2<SubscriptionProduct> {

    public static c_2 serialize(SubscriptionProduct object) {
        return serializeTo(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Fills and returns the given object. For a null product it returns null, after l_2.e has run
     * on the object.
     */
    public static c_2 serializeTo(SubscriptionProduct object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
            return null;
        }

        jsonObject.t("identifier", object.getIdentifier());
        return jsonObject;
    }

    /**
     * Always builds a SubscriptionProductImpl. A null input gives null.
     */
    public static SubscriptionProduct deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionProductImpl product = new SubscriptionProductImpl();
        product.setIdentifier(jsonObject.p("identifier"));
        return product;
    }

    /**
     * SubscriptionProductResponseSerializer uses this for its "products" array. Order is kept, and
     * a null input gives null.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<SubscriptionProduct> objects) {
        if (objects == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (SubscriptionProduct object : objects) {
            jsonArray.b(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns a read-only list in array order. A null input gives null.
     */
    public static List<SubscriptionProduct> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionProduct> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionProduct mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override public String objectToString(SubscriptionProduct object) {
        return serialize(object).toString();
    }

    public static class SubscriptionProductListSerializer extends e_2<List<SubscriptionProduct>> {

        @Override public List<SubscriptionProduct> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override public String objectToString(List<SubscriptionProduct> object) {
            return fromList(object).toString();
        }
    }
}

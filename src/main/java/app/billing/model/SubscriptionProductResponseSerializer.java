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
 * Writes the products under "products" as a JSON array built by SubscriptionProductSerializer, and
 * reads them back the same way.
 */
@SuppressWarnings("unused") public class SubscriptionProductResponseSerializer extends e_2<SubscriptionProductResponse> {

    public static c_2 serialize(SubscriptionProductResponse object) {
        return serializeTo(object, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeTo(SubscriptionProductResponse object, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (object == null) {
            return null;
        }

        // A null product list makes fromList return null, and that null is what gets stored.
        jsonObject.m("products", SubscriptionProductSerializer.fromList(object.getProducts()));
        return jsonObject;
    }

    public static SubscriptionProductResponse deserialize(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubscriptionProductResponseImpl response = new SubscriptionProductResponseImpl();
        // The products come back as a read-only list, or null when the nested array is null.
        response.setProducts(SubscriptionProductSerializer.toList(jsonObject.f("products")));
        return response;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<SubscriptionProductResponse> objects) {
        if (objects == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (SubscriptionProductResponse object : objects) {
            jsonArray.b(serialize(object));
        }

        return jsonArray;
    }

    /**
     * Returns a read-only list. Each element is a SubscriptionProductResponseImpl, or null where
     * the array item maps to null.
     */
    public static List<SubscriptionProductResponse> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SubscriptionProductResponse> objects = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objects.add(deserialize(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objects);
    }

    @Override public SubscriptionProductResponse mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * A null object makes serialize return null, so toString throws NullPointerException.
     */
    @Override public String objectToString(SubscriptionProductResponse object) {
        return serialize(object).toString();
    }

    public static class SubscriptionProductResponseListSerializer extends e_2<List<SubscriptionProductResponse>> {

        @Override public List<SubscriptionProductResponse> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override public String objectToString(List<SubscriptionProductResponse> object) {
            return fromList(object).toString();
        }
    }
}

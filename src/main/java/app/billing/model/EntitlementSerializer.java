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
 * JSON form of Entitlement with the keys kind, status, expiration, productId and
 * promotionalOfferId.
 */
public class EntitlementSerializer extends e_2<Entitlement> {
    public static c_2 encode(final Entitlement input) {
        return writeTo(input, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null input returns null and adds no keys. Otherwise output is filled and returned.
     */
    public static c_2 writeTo(final Entitlement input, final h_2 output) {
        l_2.e(output);
        if(input == null) {
            return null;
        } else {
            output.t("kind", input.getKind());
            output.t("status", input.getStatus());
            // Expiration is a long, so it goes through a different writer call than the string
            // keys and is read back with j.
            output.a("expiration", input.getExpiration());
            output.t("productId", input.getProductId());
            output.t("promotionalOfferId", input.getPromotionalOfferId());
        }
        return output;
    }

    /**
     * Always builds an EntitlementModel. Null JSON gives null.
     */
    public static Entitlement decode(final c_2 inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            final EntitlementModel result = new EntitlementModel();
            result.setKind(inputJson.p("kind"));
            result.setStatus(inputJson.p("status"));
            result.setExpiration(inputJson.j("expiration"));
            result.setProductId(inputJson.p("productId"));
            result.setPromotionalOfferId(inputJson.p("promotionalOfferId"));
            return result;
        }
    }

    public static com.dralanor.scratch.c.u.a fromList(final List<Entitlement> input) {
        if(input == null) {
            return null;
        } else {
            final g_2 array = com.dralanor.scratch.a.e().a();
            for(final Entitlement t : input) {
                array.b(EntitlementSerializer.encode(t));
            }
            return array;
        }
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<Entitlement> toList(final com.dralanor.scratch.c.u.a inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            List<Entitlement> tempList = new ArrayList<Entitlement>();
            for(int i = 0; i < inputJson.size(); i++) {
                tempList.add(EntitlementSerializer.decode(inputJson.a(i)));
            }
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public Entitlement mapObject(final f_2 document) {
        return EntitlementSerializer.decode(document.a());
    }

    @Override
    public String objectToString(final Entitlement input) {
        return EntitlementSerializer.encode(input).toString();
    }

    public static class EntitlementListSerializer extends e_2<List<Entitlement>> {
        @Override
        public List<Entitlement> mapObject(final f_2 document) {
            final com.dralanor.scratch.c.u.a array = document.b();
            return EntitlementSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<Entitlement> input) {
            final com.dralanor.scratch.c.u.a array = EntitlementSerializer.fromList(input);
            return array.toString();
        }
    }
}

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
 * Encodes a SubscriptionValidationResponse as a JSON object whose only key, "entitlements", holds
 * the array built by EntitlementSerializer.
 */
public class EntitlementsSerializer extends e_2<SubscriptionValidationResponse> {
    public static c_2 encode(final SubscriptionValidationResponse input) {
        return writeTo(input, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null response returns null and adds no key. Otherwise the key goes into output, and output
     * itself is returned.
     */
    public static c_2 writeTo(final SubscriptionValidationResponse input, final h_2 output) {
        l_2.e(output);
        if(input == null) {
            return null;
        } else {
            output.m("entitlements", EntitlementSerializer.fromList(input.getEntitlements()));
        }
        return output;
    }

    /**
     * The entitlements list comes from EntitlementSerializer.toList, so it is unmodifiable and
     * keeps the JSON order. It is null whenever toList receives a null array.
     */
    public static SubscriptionValidationResponse decode(final c_2 inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            final SubscriptionValidationResponseImpl result = new SubscriptionValidationResponseImpl();
            result.setEntitlements(EntitlementSerializer.toList(inputJson.f("entitlements")));
            return result;
        }
    }

    public static com.dralanor.scratch.c.u.a fromList(final List<SubscriptionValidationResponse> input) {
        if(input == null) {
            return null;
        } else {
            final g_2 array = com.dralanor.scratch.a.e().a();
            for(final SubscriptionValidationResponse t : input) {
                array.b(EntitlementsSerializer.encode(t));
            }
            return array;
        }
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order, with
     * one response per element.
     */
    public static List<SubscriptionValidationResponse> toList(final com.dralanor.scratch.c.u.a inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            List<SubscriptionValidationResponse> tempList = new ArrayList<SubscriptionValidationResponse>();
            for(int i = 0; i < inputJson.size(); i++) {
                tempList.add(EntitlementsSerializer.decode(inputJson.a(i)));
            }
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public SubscriptionValidationResponse mapObject(final f_2 document) {
        return EntitlementsSerializer.decode(document.a());
    }

    @Override
    public String objectToString(final SubscriptionValidationResponse input) {
        return EntitlementsSerializer.encode(input).toString();
    }

    public static class EntitlementsListSerializer extends e_2<List<SubscriptionValidationResponse>> {
        @Override
        public List<SubscriptionValidationResponse> mapObject(final f_2 document) {
            final com.dralanor.scratch.c.u.a array = document.b();
            return EntitlementsSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<SubscriptionValidationResponse> input) {
            final com.dralanor.scratch.c.u.a array = EntitlementsSerializer.fromList(input);
            return array.toString();
        }
    }
}

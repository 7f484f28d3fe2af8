/*
 * Maps entitlements to and from JSON objects with the keys kind, status, expiration, productId and
 * promotionalOfferId, and lists of entitlements to and from JSON arrays. The static encode,
 * writeTo and decode methods hold the field mapping, and fromList and toList repeat it per
 * element. The mapper methods and the nested list mapper expose these as AbstractBodyMapper
 * implementations. EntitlementsSerializer also uses the list methods for the nested entitlements
 * array of a validation response.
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

public class EntitlementSerializer extends AbstractBodyMapper<Entitlement> {
    public static JsonObject encode(final Entitlement input) {
        return writeTo(input, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(final Entitlement input, final MutableJsonObject output) {
        Validate.notNull(output);
        if(input == null) {
            return null;
        } else {
            output.setString("kind", input.getKind());
            output.setString("status", input.getStatus());
            // Expiration is written as a long number, while the other four fields are strings.
            output.setLongValue("expiration", input.getExpiration());
            output.setString("productId", input.getProductId());
            output.setString("promotionalOfferId", input.getPromotionalOfferId());
        }
        return output;
    }

    public static Entitlement decode(final JsonObject inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            // Decodes into EntitlementModel, the only concrete type this mapper creates.
            final EntitlementModel result = new EntitlementModel();
            result.setKind(inputJson.getString("kind"));
            result.setStatus(inputJson.getString("status"));
            result.setExpiration(inputJson.getLongValue("expiration"));
            result.setProductId(inputJson.getString("productId"));
            result.setPromotionalOfferId(inputJson.getString("promotionalOfferId"));
            return result;
        }
    }

    public static com.dralanor.scratch.json.JsonArray fromList(final List<Entitlement> input) {
        if(input == null) {
            return null;
        } else {
            // The array comes from create2 on the configured factory and receives one encoded
            // object per list element, in list order.
            final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
            for(final Entitlement t : input) {
                array.addObject(EntitlementSerializer.encode(t));
            }
            return array;
        }
    }

    public static List<Entitlement> toList(final com.dralanor.scratch.json.JsonArray inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            List<Entitlement> tempList = new ArrayList<Entitlement>();
            for(int i = 0; i < inputJson.size(); i++) {
                tempList.add(EntitlementSerializer.decode(inputJson.getObject(i)));
            }
            // Wrapped unmodifiable, so callers get a read-only view of the decoded entitlements.
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public Entitlement mapObject(final JsonDocument document) {
        return EntitlementSerializer.decode(document.getObject());
    }

    @Override
    public String objectToString(final Entitlement input) {
        // Throws NullPointerException for a null input, because encode returns null for it.
        return EntitlementSerializer.encode(input).toString();
    }

    public static class EntitlementListSerializer extends AbstractBodyMapper<List<Entitlement>> {
        @Override
        public List<Entitlement> mapObject(final JsonDocument document) {
            final com.dralanor.scratch.json.JsonArray array = document.getArray();
            return EntitlementSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<Entitlement> input) {
            final com.dralanor.scratch.json.JsonArray array = EntitlementSerializer.fromList(input);
            // A null list reaches this call as a null array and throws, so pass a list, possibly
            // empty.
            return array.toString();
        }
    }
}

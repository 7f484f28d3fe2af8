/*
 * Maps a subscription validation response to and from a JSON object whose only key, entitlements,
 * holds an array; EntitlementSerializer's list methods build and read that array. As in the other
 * mappers, the static methods do the work and return null for null input. The instance methods and
 * the nested list mapper wrap them for AbstractBodyMapper.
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

public class EntitlementsSerializer extends AbstractBodyMapper<SubscriptionValidationResponse> {
    public static JsonObject encode(final SubscriptionValidationResponse input) {
        return writeTo(input, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(final SubscriptionValidationResponse input, final MutableJsonObject output) {
        Validate.notNull(output);
        if(input == null) {
            return null;
        } else {
            // A null entitlements list becomes a null array from fromList and is passed to
            // setArray as such.
            output.setArray("entitlements", EntitlementSerializer.fromList(input.getEntitlements()));
        }
        return output;
    }

    public static SubscriptionValidationResponse decode(final JsonObject inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            // Decodes into SubscriptionValidationResponseImpl, whose setter receives the read-only
            // list from toList, or null when getArray returns null.
            final SubscriptionValidationResponseImpl result = new SubscriptionValidationResponseImpl();
            result.setEntitlements(EntitlementSerializer.toList(inputJson.getArray("entitlements")));
            return result;
        }
    }

    public static com.dralanor.scratch.json.JsonArray fromList(final List<SubscriptionValidationResponse> input) {
        if(input == null) {
            return null;
        } else {
            final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
            for(final SubscriptionValidationResponse t : input) {
                // Each response becomes one object in the outer array, so a list of responses
                // yields an array of objects that each hold their own entitlements array.
                array.addObject(EntitlementsSerializer.encode(t));
            }
            return array;
        }
    }

    public static List<SubscriptionValidationResponse> toList(final com.dralanor.scratch.json.JsonArray inputJson) {
        if(inputJson == null) {
            return null;
        } else {
            List<SubscriptionValidationResponse> tempList = new ArrayList<SubscriptionValidationResponse>();
            for(int i = 0; i < inputJson.size(); i++) {
                tempList.add(EntitlementsSerializer.decode(inputJson.getObject(i)));
            }
            // Read-only wrapper around the decoded responses, kept in array order.
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public SubscriptionValidationResponse mapObject(final JsonDocument document) {
        return EntitlementsSerializer.decode(document.getObject());
    }

    @Override
    public String objectToString(final SubscriptionValidationResponse input) {
        // Requires non-null input: encode returns null for null, and calling toString on that
        // throws.
        return EntitlementsSerializer.encode(input).toString();
    }

    public static class EntitlementsListSerializer extends AbstractBodyMapper<List<SubscriptionValidationResponse>> {
        @Override
        public List<SubscriptionValidationResponse> mapObject(final JsonDocument document) {
            final com.dralanor.scratch.json.JsonArray array = document.getArray();
            return EntitlementsSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<SubscriptionValidationResponse> input) {
            final com.dralanor.scratch.json.JsonArray array = EntitlementsSerializer.fromList(input);
            // Likewise, a null list gives a null array, and the call throws here.
            return array.toString();
        }
    }
}

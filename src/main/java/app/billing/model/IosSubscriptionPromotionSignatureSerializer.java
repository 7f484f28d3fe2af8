/*
 * Converts promotion signature requests to and from JSON objects keyed appBundleId, productId,
 * offerId and applicationUsername, and lists of requests to and from JSON arrays. encode builds a
 * fresh object and hands it to writeTo, and decode reverses the mapping into the request class.
 * fromList and toList run these per element, and the AbstractBodyMapper overrides and the nested
 * list mapper expose them as body mappers. Null inputs return null in each of the static methods.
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

public class IosSubscriptionPromotionSignatureSerializer extends AbstractBodyMapper<IosSubscriptionPromotionSignature> {
    public static JsonObject encode(final IosSubscriptionPromotionSignature input) {
        return writeTo(input, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Can be given a caller-supplied object to add these four keys to it; the same object is
     * returned, or null if input is null.
     */
    public static JsonObject writeTo(final IosSubscriptionPromotionSignature input, final MutableJsonObject output) {
        // Runs even when input is null, because the check comes first.
        Validate.notNull(output);
        if (input == null) {
            return null;
        } else {
            output.setString("appBundleId", input.getAppBundleId());
            output.setString("productId", input.getProductId());
            output.setString("offerId", input.getOfferId());
            output.setString("applicationUsername", input.getApplicationUsername());

        }
        return output;
    }

    public static IosSubscriptionPromotionSignature decode(final JsonObject inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            // Decoding yields this request class, whatever implementation was encoded.
            final IosSubscriptionPromotionSignatureRequest result = new IosSubscriptionPromotionSignatureRequest();
            result.setAppBundleId(inputJson.getString("appBundleId"));
            result.setProductId(inputJson.getString("productId"));
            result.setOfferId(inputJson.getString("offerId"));
            result.setApplicationUsername(inputJson.getString("applicationUsername"));
            return result;
        }
    }


    public static com.dralanor.scratch.json.JsonArray fromList(final List<IosSubscriptionPromotionSignature> input) {

        if (input == null) {
            return null;
        } else {
            // One encoded object is appended per element, keeping list order.
            final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
            for (final IosSubscriptionPromotionSignature t : input) {
                array.addObject(IosSubscriptionPromotionSignatureSerializer.encode(t));
            }
            return array;
        }
    }

    public static List<IosSubscriptionPromotionSignature> toList(final com.dralanor.scratch.json.JsonArray inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            List<IosSubscriptionPromotionSignature> tempList = new ArrayList<IosSubscriptionPromotionSignature>();
            for (int i = 0; i < inputJson.size(); i++) {
                tempList.add(IosSubscriptionPromotionSignatureSerializer.decode(inputJson.getObject(i)));
            }
            // Returned as an unmodifiable view; a null array gives null, and an empty array gives
            // an empty list.
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public IosSubscriptionPromotionSignature mapObject(JsonDocument document) {

        // Decodes whatever document.getObject returns; a null there gives a null result.
        return IosSubscriptionPromotionSignatureSerializer.decode(document.getObject());
    }

    @Override
    public String objectToString(IosSubscriptionPromotionSignature input) {

        // A null input makes encode return null, so this call throws NullPointerException.
        return encode(input).toString();
    }

    public static class IosSubscriptionPromotionSignatureListSerializer extends AbstractBodyMapper<List<IosSubscriptionPromotionSignature>> {

        @Override
        public List<IosSubscriptionPromotionSignature> mapObject(final JsonDocument document) {

            final com.dralanor.scratch.json.JsonArray array = document.getArray();
            return IosSubscriptionPromotionSignatureSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<IosSubscriptionPromotionSignature> input) {

            final com.dralanor.scratch.json.JsonArray array = IosSubscriptionPromotionSignatureSerializer.fromList(input);
            // Throws for a null list, since fromList returns null for it.
            return array.toString();
        }
    }
}

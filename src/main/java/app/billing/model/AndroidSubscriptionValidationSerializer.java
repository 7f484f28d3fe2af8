/*
 * Converts the Android validation model to and from JSON objects with the keys purchaseToken,
 * productId and packageName, either singly or as arrays. The static encode, writeTo and decode
 * methods do the field mapping, and fromList and toList apply them element by element. The
 * instance methods and the nested list mapper adapt these statics to AbstractBodyMapper for HTTP
 * bodies. A null input yields null at every static step.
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

public class AndroidSubscriptionValidationSerializer extends AbstractBodyMapper<AndroidSubscriptionValidation> {
    /**
     * Writes into a fresh mutable object taken from the factory held by ScratchConfiguration.
     */
    public static JsonObject encode(final AndroidSubscriptionValidation input) {
        return writeTo(input, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(final AndroidSubscriptionValidation input, final MutableJsonObject output) {
        // Output is checked before the null-input test, so the check applies even when input is
        // null.
        Validate.notNull(output);
        if (input == null) {
            return null;
        } else {
            output.setString("purchaseToken", input.getPurchaseToken());
            output.setString("productId", input.getProductId());
            output.setString("packageName", input.getPackageName());

        }
        return output;
    }

    public static AndroidSubscriptionValidation decode(final JsonObject inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            // Decoding yields the request class, whatever implementation was encoded.
            final AndroidSubscriptionValidationRequest result = new AndroidSubscriptionValidationRequest();
            result.setPurchaseToken(inputJson.getString("purchaseToken"));
            result.setProductId(inputJson.getString("productId"));
            result.setPackageName(inputJson.getString("packageName"));

            return result;
        }
    }


    public static com.dralanor.scratch.json.JsonArray fromList(final List<AndroidSubscriptionValidation> input) {

        if (input == null) {
            return null;
        } else {
            final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
            for (final AndroidSubscriptionValidation t : input) {
                array.addObject(AndroidSubscriptionValidationSerializer.encode(t));
            }
            return array;
        }
    }

    public static List<AndroidSubscriptionValidation> toList(final com.dralanor.scratch.json.JsonArray inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            // Elements decode in index order, so the list keeps the array's order; the returned
            // wrapper rejects add, remove and set.
            List<AndroidSubscriptionValidation> tempList = new ArrayList<AndroidSubscriptionValidation>();
            for (int i = 0; i < inputJson.size(); i++) {
                tempList.add(AndroidSubscriptionValidationSerializer.decode(inputJson.getObject(i)));
            }
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public AndroidSubscriptionValidation mapObject(JsonDocument document) {

        return AndroidSubscriptionValidationSerializer.decode(document.getObject());
    }

    @Override
    public String objectToString(AndroidSubscriptionValidation input) {

        // A null input makes encode return null, so this call then throws NullPointerException;
        // callers must pass a non-null value.
        return encode(input).toString();
    }

    public static class AndroidSubscriptionValidationListSerializer extends AbstractBodyMapper<List<AndroidSubscriptionValidation>> {

        @Override
        public List<AndroidSubscriptionValidation> mapObject(final JsonDocument document) {

            final com.dralanor.scratch.json.JsonArray array = document.getArray();
            return AndroidSubscriptionValidationSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<AndroidSubscriptionValidation> input) {

            final com.dralanor.scratch.json.JsonArray array = AndroidSubscriptionValidationSerializer.fromList(input);
            // Same precondition: fromList returns null for a null list, and calling toString on
            // that throws here.
            return array.toString();
        }
    }
}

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
 * JSON form of AndroidSubscriptionValidation: three string keys named after the getters.
 */
public class AndroidSubscriptionValidationSerializer extends e_2<AndroidSubscriptionValidation> {
    public static c_2 encode(final AndroidSubscriptionValidation input) {
        return writeTo(input, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null input returns null without adding keys. Otherwise the three keys go into output, and
     * output is returned.
     */
    public static c_2 writeTo(final AndroidSubscriptionValidation input, final h_2 output) {
        l_2.e(output);
        if (input == null) {
            return null;
        } else {
            output.t("purchaseToken", input.getPurchaseToken());
            output.t("productId", input.getProductId());
            output.t("packageName", input.getPackageName());

        }
        return output;
    }

    /**
     * Always produces an AndroidSubscriptionValidationRequest, whatever implementation was
     * encoded. Null JSON gives null.
     */
    public static AndroidSubscriptionValidation decode(final c_2 inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            final AndroidSubscriptionValidationRequest result = new AndroidSubscriptionValidationRequest();
            result.setPurchaseToken(inputJson.p("purchaseToken"));
            result.setProductId(inputJson.p("productId"));
            result.setPackageName(inputJson.p("packageName"));

            return result;
        }
    }


    public static com.dralanor.scratch.c.u.a fromList(final List<AndroidSubscriptionValidation> input) {

        if (input == null) {
            return null;
        } else {
            final g_2 array = com.dralanor.scratch.a.e().a();
            for (final AndroidSubscriptionValidation t : input) {
                array.b(AndroidSubscriptionValidationSerializer.encode(t));
            }
            return array;
        }
    }

    /**
     * Keeps array order and returns an unmodifiable list. A null array gives null, not an empty
     * list.
     */
    public static List<AndroidSubscriptionValidation> toList(final com.dralanor.scratch.c.u.a inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            List<AndroidSubscriptionValidation> tempList = new ArrayList<AndroidSubscriptionValidation>();
            for (int i = 0; i < inputJson.size(); i++) {
                tempList.add(AndroidSubscriptionValidationSerializer.decode(inputJson.a(i)));
            }
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public AndroidSubscriptionValidation mapObject(f_2 document) {

        return AndroidSubscriptionValidationSerializer.decode(document.a());
    }

    @Override
    public String objectToString(AndroidSubscriptionValidation input) {

        return encode(input).toString();
    }

    /**
     * List form of the same encoding, with one JSON object per element.
     */
    public static class AndroidSubscriptionValidationListSerializer extends e_2<List<AndroidSubscriptionValidation>> {

        @Override
        public List<AndroidSubscriptionValidation> mapObject(final f_2 document) {

            final com.dralanor.scratch.c.u.a array = document.b();
            return AndroidSubscriptionValidationSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<AndroidSubscriptionValidation> input) {

            final com.dralanor.scratch.c.u.a array = AndroidSubscriptionValidationSerializer.fromList(input);
            return array.toString();
        }
    }
}

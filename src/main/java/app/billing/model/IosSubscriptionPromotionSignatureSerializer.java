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
 * JSON form of IosSubscriptionPromotionSignature: four string keys named after the getters.
 */
public class IosSubscriptionPromotionSignatureSerializer extends e_2<IosSubscriptionPromotionSignature> {
    public static c_2 encode(final IosSubscriptionPromotionSignature input) {
        return writeTo(input, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null input returns null without adding keys. Otherwise output is filled and returned.
     */
    public static c_2 writeTo(final IosSubscriptionPromotionSignature input, final h_2 output) {
        l_2.e(output);
        if (input == null) {
            return null;
        } else {
            output.t("appBundleId", input.getAppBundleId());
            output.t("productId", input.getProductId());
            output.t("offerId", input.getOfferId());
            output.t("applicationUsername", input.getApplicationUsername());

        }
        return output;
    }

    /**
     * Always builds an IosSubscriptionPromotionSignatureRequest, whatever implementation was
     * encoded. Null JSON gives null.
     */
    public static IosSubscriptionPromotionSignature decode(final c_2 inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            final IosSubscriptionPromotionSignatureRequest result = new IosSubscriptionPromotionSignatureRequest();
            result.setAppBundleId(inputJson.p("appBundleId"));
            result.setProductId(inputJson.p("productId"));
            result.setOfferId(inputJson.p("offerId"));
            result.setApplicationUsername(inputJson.p("applicationUsername"));
            return result;
        }
    }


    public static com.dralanor.scratch.c.u.a fromList(final List<IosSubscriptionPromotionSignature> input) {

        if (input == null) {
            return null;
        } else {
            final g_2 array = com.dralanor.scratch.a.e().a();
            for (final IosSubscriptionPromotionSignature t : input) {
                array.b(IosSubscriptionPromotionSignatureSerializer.encode(t));
            }
            return array;
        }
    }

    /**
     * Keeps array order and returns an unmodifiable list. A null array gives null.
     */
    public static List<IosSubscriptionPromotionSignature> toList(final com.dralanor.scratch.c.u.a inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            List<IosSubscriptionPromotionSignature> tempList = new ArrayList<IosSubscriptionPromotionSignature>();
            for (int i = 0; i < inputJson.size(); i++) {
                tempList.add(IosSubscriptionPromotionSignatureSerializer.decode(inputJson.a(i)));
            }
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public IosSubscriptionPromotionSignature mapObject(f_2 document) {

        return IosSubscriptionPromotionSignatureSerializer.decode(document.a());
    }

    @Override
    public String objectToString(IosSubscriptionPromotionSignature input) {

        return encode(input).toString();
    }

    /**
     * List form of the same encoding, with one JSON object per element.
     */
    public static class IosSubscriptionPromotionSignatureListSerializer extends e_2<List<IosSubscriptionPromotionSignature>> {

        @Override
        public List<IosSubscriptionPromotionSignature> mapObject(final f_2 document) {

            final com.dralanor.scratch.c.u.a array = document.b();
            return IosSubscriptionPromotionSignatureSerializer.toList(array);
        }

        @Override
        public String objectToString(final List<IosSubscriptionPromotionSignature> input) {

            final com.dralanor.scratch.c.u.a array = IosSubscriptionPromotionSignatureSerializer.fromList(input);
            return array.toString();
        }
    }
}

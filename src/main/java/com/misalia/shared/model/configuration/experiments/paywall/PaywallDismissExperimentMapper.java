/*
 * Converts PaywallDismissExperiment values to and from scratch JSON objects and arrays. toObject
 * fills a new PaywallDismissExperimentImpl from the keys name, ratio, paywallDismissDialogType and
 * offer, and fromObject writes the same four keys. The dialog type is stored as its enum constant
 * name, and the offer goes through one shared BillingOfferPackageOptionSerializer. The
 * AbstractBodyMapper overrides and the nested ListMapper route HTTP bodies through these static
 * methods, and a null argument to any static method gives null back.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.paywall.BillingOfferPackageOptionSerializer;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaywallDismissExperimentMapper extends AbstractBodyMapper<PaywallDismissExperiment> {
    /**
     * Created once when the class loads and shared by every call to toObject and fromObject.
     */
    private static BillingOfferPackageOptionSerializer serializer_com_misalia_shared_model_serializer_paywall_BillingOfferPackageOptionSerializer = new BillingOfferPackageOptionSerializer();

    public static JsonArray fromList(List<PaywallDismissExperiment> list) {
        if (list == null) {
            return null;
        }

        // One converted object per entry, appended in list order to a fresh array.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (PaywallDismissExperiment entry : list) {
            array.addObject(fromObject(entry));
        }
        return array;
    }

    public static JsonObject fromObject(PaywallDismissExperiment object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PaywallDismissExperiment> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        // One element per array index; if getObject yields null at an index, toObject returns null
        // and the list holds a null there.
        List<PaywallDismissExperiment> list = new ArrayList<PaywallDismissExperiment>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }

        // The returned list is read-only.
        return Collections.unmodifiableList(list);
    }

    public static PaywallDismissExperiment toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        final PaywallDismissExperimentImpl result = new PaywallDismissExperimentImpl();

        result.setName(json.getString("name"));
        result.setRatio(json.getDoubleValue("ratio"));

        // Looks the value up among the constants of PaywallDismissDialogType using the string that
        // fromObject wrote with name(), so renaming a constant changes what older JSON maps to.
        result.setPaywallDismissDialogType(EnumHelper.fromName(PaywallDismissDialogType.values(), json.getStringOrEmpty("paywallDismissDialogType")));
        // Passes the whole object plus the key, leaving the serializer to read the offer field and
        // build the Option.
        result.setOffer(serializer_com_misalia_shared_model_serializer_paywall_BillingOfferPackageOptionSerializer.deserialize(json, "offer"));
        return result;
    }

    @Override
    public PaywallDismissExperiment mapObject(JsonDocument document) {
        return PaywallDismissExperimentMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(PaywallDismissExperiment object) {
        return PaywallDismissExperimentMapper.fromObject(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<PaywallDismissExperiment>> {
        @Override
        public List<PaywallDismissExperiment> mapObject(JsonDocument document) {
            return PaywallDismissExperimentMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<PaywallDismissExperiment> object) {
            return PaywallDismissExperimentMapper.fromList(object).toString();
        }
    }

    /**
     * Validates json before checking object; a null object returns null and leaves json as it was.
     */
    public static JsonObject fromObject(PaywallDismissExperiment object,
                                        MutableJsonObject json) {
        Validate.notNull(json);
        if (object == null) {
            return null;
        }
        json.setString("name", object.name());
        json.setDoubleValue("ratio", object.ratio());

        // A null dialog type is written as a null string; otherwise the constant name is written,
        // for example ARE_YOU_SURE.
        json.setString("paywallDismissDialogType", object.paywallDismissDialogType() != null ? object.paywallDismissDialogType().name() : null);
        // The serializer writes the offer under this key into the same target object.
        serializer_com_misalia_shared_model_serializer_paywall_BillingOfferPackageOptionSerializer.serialize(json, "offer", object.offer());
        return json;
    }
}

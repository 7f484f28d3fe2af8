/*
 * Converts simplified paywall experiments to and from JSON through static helpers and the
 * body-mapper hooks mapObject and objectToString. Decoding fills a fresh
 * SimplifiedPaywallExperimentImpl from six keys, handing advantages and pageStyle to their own
 * mappers. Encoding writes the same six keys from the interface accessors, so a round trip keeps
 * every field. Null input at the top level yields null.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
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

public class SimplifiedPaywallExperimentMapper extends AbstractBodyMapper<SimplifiedPaywallExperiment> {
    public static JsonArray fromList(List<SimplifiedPaywallExperiment> instances) {
        if (instances == null) {
            return null;
        }

        // An empty list gives an empty array; elements are encoded one by one in list order.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();

        for (SimplifiedPaywallExperiment instance : instances) {
            jsonArray.addObject(fromObject(instance));
        }

        return jsonArray;
    }

    public static JsonObject fromObject(SimplifiedPaywallExperiment instance) {
        // Writes into a new object taken from the configured JSON factory.
        return fromObject(instance, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SimplifiedPaywallExperiment> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SimplifiedPaywallExperiment> instances = new ArrayList<SimplifiedPaywallExperiment>();

        for (int i = 0; i < jsonArray.size(); i++) {
            instances.add(toObject(jsonArray.getObject(i)));
        }

        // Callers get a read-only list, so they must copy it before changing it.
        return Collections.unmodifiableList(instances);
    }

    public static SimplifiedPaywallExperiment toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        SimplifiedPaywallExperimentImpl instance = new SimplifiedPaywallExperimentImpl();

        instance.setPromotedBillingPackageId(json.getString("promotedBillingPackageId"));
        instance.setAdvantages(StylizedStringMapper.toList(json.getArray("advantages")));
        instance.setPageStyle(PaywallPageStyleMapper.toObject(json.getObject("pageStyle")));
        instance.setNumberOfAdsBackedSessions(json.getIntValue("numberOfAdsBackedSessions"));
        // name and ratio are read after the paywall fields; the order does not matter, since each
        // setter touches only its own field.
        instance.setName(json.getString("name"));
        instance.setRatio(json.getDoubleValue("ratio"));

        return instance;
    }

    public static JsonObject fromObject(SimplifiedPaywallExperiment instance, MutableJsonObject json) {
        // The target is checked before the instance, so even a null instance needs a target, and
        // it then returns null instead of that target.
        Validate.notNull(json);

        if (instance == null) {
            return null;
        }

        json.setString("promotedBillingPackageId", instance.promotedBillingPackageId());
        json.setArray("advantages", StylizedStringMapper.fromList(instance.advantages()));
        json.setObject("pageStyle", PaywallPageStyleMapper.fromObject(instance.pageStyle()));
        json.setIntValue("numberOfAdsBackedSessions", instance.numberOfAdsBackedSessions());
        // Key names here must match those in toObject for the output to decode back.
        json.setString("name", instance.name());
        json.setDoubleValue("ratio", instance.ratio());

        return json;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SimplifiedPaywallExperiment>> {
        @Override
        public List<SimplifiedPaywallExperiment> mapObject(JsonDocument jsonDocument) {
            // Expects an array at the document's top level.
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SimplifiedPaywallExperiment> simplifiedPaywallExperiments) {
            // Requires a non-null list, since fromList's null result would otherwise be
            // dereferenced.
            return fromList(simplifiedPaywallExperiments).toString();
        }
    }


    @Override
    public SimplifiedPaywallExperiment mapObject(JsonDocument jsonDocument) {
        // Expects a single object at the document's top level.
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(SimplifiedPaywallExperiment simplifiedPaywallExperiment) {
        return fromObject(simplifiedPaywallExperiment).toString();
    }
}

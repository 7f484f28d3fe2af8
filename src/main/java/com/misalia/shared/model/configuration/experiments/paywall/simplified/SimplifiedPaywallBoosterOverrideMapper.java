/*
 * Converts booster overrides to and from JSON through static helpers, and plugs them into the
 * body-mapper framework through mapObject and objectToString. Decoding fills a fresh
 * SimplifiedPaywallBoosterOverrideImpl field by field, handing advantages and pageStyle to their
 * own mappers and keywords to the string-array converter. Encoding writes the same five keys back,
 * so a round trip keeps every field. Null input at the top level yields null rather than an empty
 * result.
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
import com.dralanor.scratch.json.util.JsonArrayConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimplifiedPaywallBoosterOverrideMapper extends AbstractBodyMapper<SimplifiedPaywallBoosterOverride> {
    public static JsonArray fromList(List<SimplifiedPaywallBoosterOverride> instances) {
        if (instances == null) {
            return null;
        }

        // An empty input list yields an empty JSON array, not null.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();

        for (SimplifiedPaywallBoosterOverride instance : instances) {
            jsonArray.addObject(fromObject(instance));
        }

        return jsonArray;
    }

    public static JsonObject fromObject(SimplifiedPaywallBoosterOverride instance) {
        // Writes into a JSON object freshly taken from the configured factory.
        return fromObject(instance, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SimplifiedPaywallBoosterOverride> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SimplifiedPaywallBoosterOverride> instances = new ArrayList<SimplifiedPaywallBoosterOverride>();

        for (int i = 0; i < jsonArray.size(); i++) {
            instances.add(toObject(jsonArray.getObject(i)));
        }

        // The returned list cannot be modified, so callers that want to edit it must copy it
        // first.
        return Collections.unmodifiableList(instances);
    }

    public static SimplifiedPaywallBoosterOverride toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        SimplifiedPaywallBoosterOverrideImpl instance = new SimplifiedPaywallBoosterOverrideImpl();

        instance.setPromotedBillingPackageId(json.getString("promotedBillingPackageId"));
        instance.setAdvantages(StylizedStringMapper.toList(json.getArray("advantages")));
        instance.setPageStyle(PaywallPageStyleMapper.toObject(json.getObject("pageStyle")));
        instance.setNumberOfAdsBackedSessions(json.getIntValue("numberOfAdsBackedSessions"));
        instance.setKeywords(JsonArrayConverters.toStrings(json.getArray("keywords")));

        return instance;
    }

    public static JsonObject fromObject(SimplifiedPaywallBoosterOverride instance, MutableJsonObject json) {
        // The target goes through Validate.notNull before the instance is looked at, so that check
        // runs even for a null instance, which then returns null instead of the target.
        Validate.notNull(json);

        if (instance == null) {
            return null;
        }

        json.setString("promotedBillingPackageId", instance.promotedBillingPackageId());
        // Key names mirror those read in toObject; renaming a key on one side only breaks the
        // round trip.
        json.setArray("advantages", StylizedStringMapper.fromList(instance.advantages()));
        json.setObject("pageStyle", PaywallPageStyleMapper.fromObject(instance.pageStyle()));
        json.setIntValue("numberOfAdsBackedSessions", instance.numberOfAdsBackedSessions());
        json.setArray("keywords", JsonArrayConverters.fromStrings(instance.keywords()));

        return json;
    }

    /**
     * Maps a whole JSON array of overrides by reusing toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<SimplifiedPaywallBoosterOverride>> {
        @Override
        public List<SimplifiedPaywallBoosterOverride> mapObject(JsonDocument jsonDocument) {
            // Expects the document's top level to be an array.
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SimplifiedPaywallBoosterOverride> simplifiedPaywallBoosterOverrides) {
            // Needs a non-null list, because fromList returns null for null and toString would
            // then be called on that null.
            return fromList(simplifiedPaywallBoosterOverrides).toString();
        }
    }


    @Override
    public SimplifiedPaywallBoosterOverride mapObject(JsonDocument jsonDocument) {
        // Expects the document's top level to be a single object.
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(SimplifiedPaywallBoosterOverride simplifiedPaywallBoosterOverride) {
        return fromObject(simplifiedPaywallBoosterOverride).toString();
    }
}

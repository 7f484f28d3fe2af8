/*
 * Converts booster override experiments to and from JSON through static helpers and the
 * body-mapper hooks mapObject and objectToString. Decoding fills a fresh
 * SimplifiedPaywallBoosterOverridesImpl from the name, ratio and overrides keys. It hands the
 * overrides array to SimplifiedPaywallBoosterOverrideMapper, which decodes each entry in turn.
 * Encoding walks the same path in reverse. Null input at the top level yields null.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.dralanor.scratch.ScratchConfiguration;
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

public class SimplifiedPaywallBoosterOverridesMapper extends AbstractBodyMapper<SimplifiedPaywallBoosterOverrides> {
    public static JsonArray fromList(List<SimplifiedPaywallBoosterOverrides> instances) {
        if (instances == null) {
            return null;
        }

        // Each element goes through fromObject, which writes its nested override list through the
        // other mapper.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();

        for (SimplifiedPaywallBoosterOverrides instance : instances) {
            jsonArray.addObject(fromObject(instance));
        }

        return jsonArray;
    }

    public static JsonObject fromObject(SimplifiedPaywallBoosterOverrides instance) {
        return fromObject(instance, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SimplifiedPaywallBoosterOverrides> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SimplifiedPaywallBoosterOverrides> instances = new ArrayList<SimplifiedPaywallBoosterOverrides>();

        for (int i = 0; i < jsonArray.size(); i++) {
            instances.add(toObject(jsonArray.getObject(i)));
        }

        // The returned list is read-only; an empty array gives an empty list.
        return Collections.unmodifiableList(instances);
    }

    public static SimplifiedPaywallBoosterOverrides toObject(JsonObject json) {
        if (json == null) {
            return null;
        }

        SimplifiedPaywallBoosterOverridesImpl instance = new SimplifiedPaywallBoosterOverridesImpl();

        instance.setName(json.getString("name"));
        instance.setRatio(json.getDoubleValue("ratio"));
        // A null overrides array leaves the list null, since the nested toList returns null for
        // it.
        instance.setOverrides(SimplifiedPaywallBoosterOverrideMapper.toList(json.getArray("overrides")));

        return instance;
    }

    public static JsonObject fromObject(SimplifiedPaywallBoosterOverrides instance, MutableJsonObject json) {
        // The target is validated before the null-instance test, so a null instance returns null
        // rather than the untouched target.
        Validate.notNull(json);

        if (instance == null) {
            return null;
        }

        json.setString("name", instance.name());
        json.setDoubleValue("ratio", instance.ratio());
        // Key names mirror toObject; changing a key on one side only breaks decoding of this
        // output.
        json.setArray("overrides", SimplifiedPaywallBoosterOverrideMapper.fromList(instance.overrides()));

        return json;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SimplifiedPaywallBoosterOverrides>> {
        @Override
        public List<SimplifiedPaywallBoosterOverrides> mapObject(JsonDocument jsonDocument) {
            // Expects the document's top level to be an array of experiment objects.
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SimplifiedPaywallBoosterOverrides> simplifiedPaywallBoosterOverridesList) {
            // Needs a non-null list, because the null from fromList would otherwise be
            // dereferenced.
            return fromList(simplifiedPaywallBoosterOverridesList).toString();
        }
    }


    @Override
    public SimplifiedPaywallBoosterOverrides mapObject(JsonDocument jsonDocument) {
        // Expects a single JSON object at the document's top level.
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(SimplifiedPaywallBoosterOverrides simplifiedPaywallBoosterOverrides) {
        return fromObject(simplifiedPaywallBoosterOverrides).toString();
    }
}

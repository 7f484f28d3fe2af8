/*
 * Converts simplified paywall objects to and from the library's JSON types, one object or a list
 * at a time. toObject reads four keys into a new SimplifiedPaywallObjectImpl and hands the
 * advantages array and the pageStyle object to their own mappers. fromObject writes the same keys
 * back, so an object round-trips under identical names. The instance methods and ListMapper plug
 * these static helpers into AbstractBodyMapper so whole bodies can be mapped.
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

public class SimplifiedPaywallObjectMapper extends AbstractBodyMapper<SimplifiedPaywallObject> {

    /**
     * A null list maps to null rather than to an empty array; each element is written into a fresh
     * JSON object, in list order.
     */
    public static JsonArray fromList(List<SimplifiedPaywallObject> value) {
        if (value == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (SimplifiedPaywallObject object : value) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(SimplifiedPaywallObject value) {
        // Writes into a new object from the JSON factory; use the two-argument form to fill an
        // existing one.
        return fromObject(value, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SimplifiedPaywallObject> toList(JsonArray value) {
        if (value == null) {
            return null;
        }
        List<SimplifiedPaywallObject> result = new ArrayList<SimplifiedPaywallObject>();
        for (int i = 0; i < value.size(); i++) {
            result.add(toObject(value.getObject(i)));
        }
        // Callers cannot modify the returned list, which holds one entry per array index, in
        // order.
        return Collections.unmodifiableList(result);
    }

    public static SimplifiedPaywallObject toObject(JsonObject value) {
        if (value == null) {
            return null;
        }
        SimplifiedPaywallObjectImpl result = new SimplifiedPaywallObjectImpl();
        result.setPromotedBillingPackageId(value.getString("promotedBillingPackageId"));
        result.setAdvantages(StylizedStringMapper.toList(value.getArray("advantages")));
        result.setPageStyle(PaywallPageStyleMapper.toObject(value.getObject("pageStyle")));
        result.setNumberOfAdsBackedSessions(value.getIntValue("numberOfAdsBackedSessions"));
        return result;
    }

    @Override
    public SimplifiedPaywallObject mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(SimplifiedPaywallObject value) {
        return fromObject(value).toString();
    }

    public static JsonObject fromObject(SimplifiedPaywallObject value, MutableJsonObject json) {
        // json is checked before value, so a null json is rejected even when value is null; a null
        // value then returns null and leaves json untouched.
        Validate.notNull(json);
        if (value == null) {
            return null;
        }

        json.setString("promotedBillingPackageId", value.promotedBillingPackageId());
        json.setArray("advantages", StylizedStringMapper.fromList(value.advantages()));
        json.setObject("pageStyle", PaywallPageStyleMapper.fromObject(value.pageStyle()));
        json.setIntValue("numberOfAdsBackedSessions", value.numberOfAdsBackedSessions());
        return json;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SimplifiedPaywallObject>> {

        @Override
        public List<SimplifiedPaywallObject> mapObject(JsonDocument document) {
            // Expects the body to be a top-level JSON array.
            return SimplifiedPaywallObjectMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<SimplifiedPaywallObject> value) {
            return SimplifiedPaywallObjectMapper.fromList(value).toString();
        }
    }

}

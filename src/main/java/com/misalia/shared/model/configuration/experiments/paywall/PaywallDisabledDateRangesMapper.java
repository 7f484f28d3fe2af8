/*
 * Converts PaywallDisabledDateRanges values to and from scratch JSON trees, one at a time or as
 * lists. toObject reads the keys name, ratio and date_ranges into a new
 * PaywallDisabledDateRangesImpl, passing the array to DateRangeMapper, and fromObject writes the
 * same three keys back, so the two must change together. The instance overrides and the nested
 * ListMapper let AbstractBodyMapper handle a JsonDocument body by delegating to these static
 * methods. A null argument to any static method gives null back.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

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

public class PaywallDisabledDateRangesMapper extends AbstractBodyMapper<PaywallDisabledDateRanges> {
    /**
     * Builds a fresh array from the factory and appends one converted object per entry, keeping
     * list order.
     */
    public static JsonArray fromList(List<PaywallDisabledDateRanges> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (PaywallDisabledDateRanges entry : list) {
            array.addObject(fromObject(entry));
        }
        return array;
    }

    public static JsonObject fromObject(PaywallDisabledDateRanges object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Adds one element per array index, so the result has the same size as the array, and wraps it
     * so callers cannot add or remove entries.
     */
    public static List<PaywallDisabledDateRanges> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        List<PaywallDisabledDateRanges> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * The date_ranges key is snake_case while name and ratio are plain words; it must match the
     * key fromObject writes.
     */
    public static PaywallDisabledDateRanges toObject(JsonObject json) {
        if (json == null) {
            return null;
        }
        PaywallDisabledDateRangesImpl result = new PaywallDisabledDateRangesImpl();
        result.setName(json.getString("name"));
        // ratio is read as a primitive double.
        result.setRatio(json.getDoubleValue("ratio"));
        result.setDateRanges(DateRangeMapper.toList(json.getArray("date_ranges")));
        return result;
    }

    @Override
    public PaywallDisabledDateRanges mapObject(JsonDocument document) {
        return PaywallDisabledDateRangesMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(PaywallDisabledDateRanges object) {
        return PaywallDisabledDateRangesMapper.fromObject(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<PaywallDisabledDateRanges>> {
        @Override
        public List<PaywallDisabledDateRanges> mapObject(JsonDocument document) {
            return PaywallDisabledDateRangesMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<PaywallDisabledDateRanges> object) {
            return PaywallDisabledDateRangesMapper.fromList(object).toString();
        }
    }

    /**
     * Fills the caller's target and returns it. json is validated before object is checked, and a
     * null object returns null with the target left as it was.
     */
    public static JsonObject fromObject(PaywallDisabledDateRanges object,
            MutableJsonObject json) {
        Validate.notNull(json);
        if (object == null) {
            return null;
        }
        json.setString("name", object.name());
        json.setDoubleValue("ratio", object.ratio());
        json.setArray("date_ranges", DateRangeMapper.fromList(object.dateRanges()));
        return json;
    }
}

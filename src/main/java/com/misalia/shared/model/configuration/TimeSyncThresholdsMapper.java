/*
 * Converts TimeSyncThresholds values to and from scratch JSON objects that hold the two double
 * fields "fair" and "good". Reading goes through toObject, which builds a TimeSyncThresholdsImpl.
 * Writing goes through the two-argument fromObject, which fills an object taken from the
 * configured JSON factory. The list methods repeat these per element, in order. The outer class
 * maps a document whose root is one object, and the nested ListMapper maps a document whose root
 * is an array; both delegate to the same static helpers.
 */
package com.misalia.shared.model.configuration;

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

public class TimeSyncThresholdsMapper extends AbstractBodyMapper<TimeSyncThresholds> {

    public static JsonArray fromList(List<TimeSyncThresholds> list) {
        // A null list maps to null rather than to an empty array, so callers can tell absent from
        // empty.
        if (list == null) return null;
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final TimeSyncThresholds obj : list) {
            array.addObject(fromObject(obj));
        }
        return array;
    }

    public static JsonObject fromObject(TimeSyncThresholds model) {
        return fromObject(model, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<TimeSyncThresholds> toList(JsonArray array) {
        if (array == null) return null;
        final List<TimeSyncThresholds> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The result is unmodifiable, so code that needs to edit the thresholds must copy the list
        // first.
        return Collections.unmodifiableList(list);
    }

    public static TimeSyncThresholds toObject(JsonObject json) {
        if (json == null) return null;
        final TimeSyncThresholdsImpl model = new TimeSyncThresholdsImpl();
        model.setFair(json.getDoubleValue("fair"));
        model.setGood(json.getDoubleValue("good"));
        return model;
    }

    @Override
    public TimeSyncThresholds mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(TimeSyncThresholds model) {
        return fromObject(model).toString();
    }

    public static JsonObject fromObject(TimeSyncThresholds model, MutableJsonObject json) {
        // The target is checked before the model, so a null json argument reaches Validate even
        // when model is also null.
        Validate.notNull(json);
        // A null model returns null and leaves the supplied json object untouched.
        if (model == null) return null;
        json.setDoubleValue("fair", model.fair());
        json.setDoubleValue("good", model.good());
        return json;
    }

    /*
     * List Mapper
     */

    public static class ListMapper extends AbstractBodyMapper<List<TimeSyncThresholds>> {
        @Override
        public List<TimeSyncThresholds> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<TimeSyncThresholds> list) {
            return fromList(list).toString();
        }
    }

}

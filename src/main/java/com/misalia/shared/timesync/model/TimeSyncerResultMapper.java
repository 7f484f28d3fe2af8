/*
 * Converts TimeSyncerResult objects and lists to and from the SCRATCH JSON model, and plugs both
 * directions into AbstractBodyMapper for HTTP bodies. toObject and fromObject map the five fields
 * by fixed keys, delegating nested result lists to TimeSyncResultMapper and source strings to
 * JsonArrayConverters. toList and fromList apply them element by element, and ListMapper does the
 * same for top-level JSON arrays.
 */
package com.misalia.shared.timesync.model;

import com.misalia.shared.model.TimeSyncResultMapper;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.json.util.JsonArrayConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeSyncerResultMapper extends AbstractBodyMapper<TimeSyncerResult> {

    @Override
    public TimeSyncerResult mapObject(JsonDocument node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(TimeSyncerResult object) {
        return fromObject(object).toString();
    }

    @SuppressWarnings("Duplicates")
    public static TimeSyncerResult toObject(JsonObject json) {
        // A null object maps to null rather than to an empty result.
        if (json == null) {
            return null;
        }

        TimeSyncerResultImpl obj = new TimeSyncerResultImpl();

        // These key names must match the ones fromObject writes, so that a round trip keeps every
        // field.
        obj.setCalculatedDelta(json.getLongValue("calculatedDelta"));
        obj.setResults(TimeSyncResultMapper.toList(json.getArray("results")));
        obj.setDiscardedResults(TimeSyncResultMapper.toList(json.getArray("discardedResults")));
        obj.setSources(JsonArrayConverters.toStrings(json.getArray("sources")));
        obj.setIsAcceptable(json.getBooleanValue("isAcceptable"));

        return obj;
    }

    public static List<TimeSyncerResult> toList(JsonArray json) {
        if (json == null) {
            return null;
        }

        // If getObject returns null for an element, toObject adds null to the list at that
        // position.
        List<TimeSyncerResult> list = new ArrayList<>();

        for (int i = 0; i < json.size(); i++) {
            list.add(TimeSyncerResultMapper.toObject(json.getObject(i)));
        }

        // Callers get a read-only view, and adding or removing elements throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    @SuppressWarnings("Duplicates")
    public static JsonObject fromObject(TimeSyncerResult obj) {
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(TimeSyncerResult obj, MutableJsonObject json) {
        // The target is validated before obj is checked, so a null target is rejected even when
        // obj is null.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }

        // Writes into the supplied object and returns that same object, so a caller can pass in a
        // prepared object that already holds other keys.
        json.setLong("calculatedDelta", obj.calculatedDelta());
        json.setArray("results", TimeSyncResultMapper.fromList(obj.results()));
        json.setArray("discardedResults", TimeSyncResultMapper.fromList(obj.discardedResults()));
        json.setArray("sources", JsonArrayConverters.fromStrings(obj.sources()));
        json.setBoolean("isAcceptable", obj.isAcceptable());

        return json;
    }

    public static JsonArray fromList(List<TimeSyncerResult> list) {
        if (list == null) {
            return null;
        }

        // Each element goes through the one-argument fromObject, so each element gets a fresh JSON
        // object from the factory.
        MutableJsonArray json = ScratchConfiguration.getJsonFactory().create2();

        for (TimeSyncerResult obj : list) {
            json.addObject(fromObject(obj));
        }

        return json;
    }

    public static class ListMapper extends AbstractBodyMapper<List<TimeSyncerResult>> {
        @Override
        public List<TimeSyncerResult> mapObject(JsonDocument node) {
            return TimeSyncerResultMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<TimeSyncerResult> object) {
            return TimeSyncerResultMapper.fromList(object).toString();
        }
    }
}

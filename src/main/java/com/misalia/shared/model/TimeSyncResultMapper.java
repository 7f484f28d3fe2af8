/*
 * Converts TimeSyncResult values to and from scratch JSON, singly or as arrays, with the instance
 * methods and ListMapper exposing the same code as AbstractBodyMapper body mappers. For non-null
 * input, toObject builds a TimeSyncResultImpl from six keys. fromObject writes the same six keys
 * back with matching long, boolean and string setters, so both directions agree on names and
 * types.
 */
package com.misalia.shared.model;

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

public class TimeSyncResultMapper extends AbstractBodyMapper<TimeSyncResult> {

    /**
     * A null list yields null rather than an empty array; each element is serialized into a fresh
     * object from the configured factory and appended in order.
     */
    public static JsonArray fromList(List<TimeSyncResult> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (TimeSyncResult object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(TimeSyncResult object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * The result is unmodifiable and follows array order; a null array yields null, not an empty
     * list.
     */
    public static List<TimeSyncResult> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<TimeSyncResult> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            TimeSyncResult element = toObject(array.getObject(i));
            list.add(element);
        }

        return Collections.unmodifiableList(list);
    }

    public static TimeSyncResult toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        TimeSyncResultImpl object = new TimeSyncResultImpl();
        object.setReceptionTime(jsonObject.getLongValue("receptionTime"));
        object.setEmissionTime(jsonObject.getLongValue("emissionTime"));
        object.setValid(jsonObject.getBooleanValue("valid"));
        object.setLatency(jsonObject.getLongValue("latency"));
        object.setTimeDelta(jsonObject.getLongValue("timeDelta"));
        // sourceName is the one field read as a string, through getString, and is stored as
        // returned; the other five use typed value getters.
        object.setSourceName(jsonObject.getString("sourceName"));
        return object;
    }

    @Override
    public TimeSyncResult mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(TimeSyncResult object) {
        return fromObject(object).toString();
    }

    /**
     * Validates the target first, then returns null for a null result without writing anything;
     * otherwise it fills and returns the caller's own object, so callers can pass an object they
     * already hold.
     */
    public static JsonObject fromObject(TimeSyncResult object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (object == null) {
            return null;
        }

        jsonObject.setLongValue("receptionTime", object.receptionTime());
        jsonObject.setLongValue("emissionTime", object.emissionTime());
        jsonObject.setBooleanValue("valid", object.valid());
        jsonObject.setLongValue("latency", object.latency());
        jsonObject.setLongValue("timeDelta", object.timeDelta());
        jsonObject.setString("sourceName", object.sourceName());

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<TimeSyncResult>> {

        @Override
        public List<TimeSyncResult> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<TimeSyncResult> list) {
            return fromList(list).toString();
        }

    }
}

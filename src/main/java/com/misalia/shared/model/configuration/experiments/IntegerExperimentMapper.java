/*
 * Converts IntegerExperiment values to and from the scratch library's JSON types, singly or as
 * lists. fromList hands each element to fromObject, which creates a factory object and passes it
 * to the two-argument fromObject to write name, ratio and intValue. toList and toObject read those
 * same keys back into new IntegerExperimentImpl instances. The body-mapper overrides, and the
 * nested ListMapper for array payloads, delegate to these static helpers.
 */
package com.misalia.shared.model.configuration.experiments;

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

public class IntegerExperimentMapper
extends AbstractBodyMapper<IntegerExperiment> {
    /**
     * From
     */
    public static JsonArray fromList(final List<IntegerExperiment> object) {
        // A null list returns null rather than an empty array, and an empty list returns an empty
        // array.
        if (object == null) {
            return null;
        }
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final IntegerExperiment item : object) {
            // Elements are converted through the single-object fromObject and appended in list
            // order.
            array.addObject(fromObject(item));
        }
        return array;
    }
    public static JsonObject fromObject(final IntegerExperiment object) {
        // Every call gets a new empty object from the factory, so no two results share one.
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }


    /**
     * To
     */
    public static List<IntegerExperiment> toList(final JsonArray array) {
        if (array == null) {
            return null;
        }
        final List<IntegerExperiment> list = new ArrayList<IntegerExperiment>();
        // Keeps array order, so element i of the array becomes element i of the list.
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The unmodifiable wrapper makes add or remove throw UnsupportedOperationException; an
        // empty array yields an empty list.
        return Collections.unmodifiableList(list);
    }
    public static IntegerExperiment toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }
        final IntegerExperimentImpl item = new IntegerExperimentImpl();
        // These keys must stay identical to the ones the two-argument fromObject writes, or a
        // round trip drops the value.
        item.setName(object.getString("name"));
        item.setRatio(object.getDoubleValue("ratio"));
        // intValue is read with getIntValue, matching the setIntValue used when writing.
        item.setIntValue(object.getIntValue("intValue"));
        return item;
    }


    /**
     * AbstractBodyMapper implementation
     */
    @Override
    public IntegerExperiment mapObject(final JsonDocument payload) {
        // Expects one object at the payload root, while ListMapper expects an array.
        return toObject(payload.getObject());
    }
    @Override
    public String objectToString(final IntegerExperiment object) {
        return fromObject(object).toString();
    }


    /**
     * From Implementation
     */
    public static JsonObject fromObject(final IntegerExperiment object, final MutableJsonObject item) {
        // The target is validated before the null-object return, so the check applies even when
        // object is null.
        Validate.notNull(item);
        if (object == null) {
            return null;
        }
        // Writes into the caller's item and returns that same instance; a null object returns null
        // and item stays unwritten.
        item.setString("name", object.name());
        item.setDoubleValue("ratio", object.ratio());
        item.setIntValue("intValue", object.intValue());
        return item;
    }


    /**
     * ListMapper class
     */
    public static class ListMapper
    extends AbstractBodyMapper<List<IntegerExperiment>> {
        @Override
        public List<IntegerExperiment> mapObject(final JsonDocument payload) {
            // Delegates to toList on the array root of the payload.
            return toList(payload.getArray());
        }
        @Override
        public String objectToString(final List<IntegerExperiment> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Converts DoubleExperiment values to and from the scratch library's JSON types, either one at a
 * time or as lists. Writing goes from fromList to fromObject to the two-argument fromObject, which
 * fills a fresh factory object with the keys name, ratio and doubleValue. Reading goes from toList
 * to toObject, which reads the same three keys into a new DoubleExperimentImpl. The mapObject and
 * objectToString overrides, here and in the nested ListMapper, adapt these static helpers to the
 * body-mapper base class.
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

public class DoubleExperimentMapper
extends AbstractBodyMapper<DoubleExperiment> {
    /**
     * From
     */
    public static JsonArray fromList(final List<DoubleExperiment> object) {
        // A null list maps to null rather than to an empty array, while an empty list yields an
        // empty array.
        if (object == null) {
            return null;
        }
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        // Elements are converted one by one through the single-object fromObject and appended in
        // list order.
        for (final DoubleExperiment item : object) {
            array.addObject(fromObject(item));
        }
        return array;
    }
    public static JsonObject fromObject(final DoubleExperiment object) {
        // Asks the configured factory for a new empty object, so every call builds and returns its
        // own JSON object.
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }


    /**
     * To
     */
    public static List<DoubleExperiment> toList(final JsonArray array) {
        if (array == null) {
            return null;
        }
        final List<DoubleExperiment> list = new ArrayList<DoubleExperiment>();
        // Index order is kept, so element i of the array becomes element i of the returned list.
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // Callers get a read-only view: add or remove throws UnsupportedOperationException, and an
        // empty array gives an empty list.
        return Collections.unmodifiableList(list);
    }
    public static DoubleExperiment toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }
        final DoubleExperimentImpl item = new DoubleExperimentImpl();
        // These keys must stay identical to the ones the two-argument fromObject writes, or a
        // round trip drops the value.
        item.setName(object.getString("name"));
        item.setRatio(object.getDoubleValue("ratio"));
        item.setDoubleValue(object.getDoubleValue("doubleValue"));
        return item;
    }


    /**
     * AbstractBodyMapper implementation
     */
    @Override
    public DoubleExperiment mapObject(final JsonDocument payload) {
        // Expects a single object at the payload root, whereas ListMapper reads an array root
        // instead.
        return toObject(payload.getObject());
    }
    @Override
    public String objectToString(final DoubleExperiment object) {
        return fromObject(object).toString();
    }


    /**
     * From Implementation
     */
    public static JsonObject fromObject(final DoubleExperiment object, final MutableJsonObject item) {
        // The target is validated before the null-object return, so this check applies even when
        // object is null.
        Validate.notNull(item);
        if (object == null) {
            return null;
        }
        // Writes into the caller's item and returns that same instance, while a null object
        // returns null with item left unwritten.
        item.setString("name", object.name());
        item.setDoubleValue("ratio", object.ratio());
        item.setDoubleValue("doubleValue", object.doubleValue());
        return item;
    }


    /**
     * ListMapper class
     */
    public static class ListMapper
    extends AbstractBodyMapper<List<DoubleExperiment>> {
        @Override
        public List<DoubleExperiment> mapObject(final JsonDocument payload) {
            // Same conversion as the outer mapper, applied element by element to an array root.
            return toList(payload.getArray());
        }
        @Override
        public String objectToString(final List<DoubleExperiment> object) {
            return fromList(object).toString();
        }
    }
}

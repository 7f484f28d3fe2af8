/*
 * Converts Experiment values to and from the scratch library's JSON types, singly or as lists.
 * fromList hands each element to fromObject, which creates a factory object and delegates to the
 * two-argument fromObject to write the name and ratio keys. toList and toObject read those same
 * two keys back into new ExperimentImpl instances. The body-mapper overrides, and those of the
 * nested ListMapper for array payloads, wrap these static helpers.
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

public class ExperimentMapper
extends AbstractBodyMapper<Experiment> {
    /**
     * From
     */
    public static JsonArray fromList(final List<Experiment> object) {
        // A null list returns null, and an empty list returns an empty array.
        if (object == null) {
            return null;
        }
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final Experiment item : object) {
            // Each element goes through the single-object fromObject and keeps its list position.
            array.addObject(fromObject(item));
        }
        return array;
    }
    public static JsonObject fromObject(final Experiment object) {
        // Every call gets a new empty object from the factory, so results never share a JSON
        // object.
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }


    /**
     * To
     */
    public static List<Experiment> toList(final JsonArray array) {
        if (array == null) {
            return null;
        }
        // Elements are collected in array order, then exposed as a read-only list.
        final List<Experiment> list = new ArrayList<Experiment>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The unmodifiable wrapper throws UnsupportedOperationException on add or remove.
        return Collections.unmodifiableList(list);
    }
    public static Experiment toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }
        final ExperimentImpl item = new ExperimentImpl();
        // These keys must match those written in the two-argument fromObject for a value to
        // survive a round trip.
        item.setName(object.getString("name"));
        item.setRatio(object.getDoubleValue("ratio"));
        return item;
    }


    /**
     * AbstractBodyMapper implementation
     */
    @Override
    public Experiment mapObject(final JsonDocument payload) {
        // Reads the payload root as one object, while ListMapper reads it as an array.
        return toObject(payload.getObject());
    }
    @Override
    public String objectToString(final Experiment object) {
        return fromObject(object).toString();
    }


    /**
     * From Implementation
     */
    public static JsonObject fromObject(final Experiment object, final MutableJsonObject item) {
        // The target is validated before the null-object return, so the check runs even for a null
        // object.
        Validate.notNull(item);
        if (object == null) {
            return null;
        }
        // Fills the caller's item and returns that same instance; a null object returns null and
        // item stays unwritten.
        item.setString("name", object.name());
        item.setDoubleValue("ratio", object.ratio());
        return item;
    }


    /**
     * ListMapper class
     */
    public static class ListMapper
    extends AbstractBodyMapper<List<Experiment>> {
        @Override
        public List<Experiment> mapObject(final JsonDocument payload) {
            // Delegates to toList on the array root of the payload.
            return toList(payload.getArray());
        }
        @Override
        public String objectToString(final List<Experiment> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Converts IDFAViewConfigurationExperiment values to and from the scratch library's JSON types,
 * singly or as lists. Writing goes from fromList to fromObject to the two-argument fromObject,
 * which writes name, ratio, the two flags and the three strings directly, and buttonTitle through
 * a shared string option serializer. Reading reverses this in toObject, filling a new
 * IDFAViewConfigurationExperimentImpl from the same keys. The body-mapper overrides and the nested
 * ListMapper wrap these static helpers for object and array payloads.
 */
package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.option.StringOptionSerializer;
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

public class IDFAViewConfigurationExperimentMapper
extends AbstractBodyMapper<IDFAViewConfigurationExperiment> {
    /**
     * A single static instance is shared by every call, both to read buttonTitle in toObject and
     * to write it in fromObject.
     */
    private static StringOptionSerializer stringOptionSerializer = new StringOptionSerializer();

    /**
     * From
     */
    public static JsonArray fromList(final List<IDFAViewConfigurationExperiment> object) {
        // A null list returns null, and an empty list returns an empty array.
        if (object == null) {
            return null;
        }
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final IDFAViewConfigurationExperiment item : object) {
            // Converts each element through the single-object fromObject, in list order.
            array.addObject(fromObject(item));
        }
        return array;
    }
    public static JsonObject fromObject(final IDFAViewConfigurationExperiment object) {
        // Every call gets a new empty object from the factory.
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }


    /**
     * To
     */
    public static List<IDFAViewConfigurationExperiment> toList(final JsonArray array) {
        if (array == null) {
            return null;
        }
        // Elements are collected in array order before being wrapped read-only.
        final List<IDFAViewConfigurationExperiment> list = new ArrayList<IDFAViewConfigurationExperiment>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The wrapper makes add or remove throw UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }
    public static IDFAViewConfigurationExperiment toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }
        final IDFAViewConfigurationExperimentImpl item = new IDFAViewConfigurationExperimentImpl();
        // Every key read here must match the one written in the two-argument fromObject, or that
        // field is lost on a round trip.
        item.setName(object.getString("name"));
        item.setRatio(object.getDoubleValue("ratio"));
        // The two flags are read as booleans, matching the setBooleanValue calls used when
        // writing.
        item.setAutoLaunchPrompt(object.getBooleanValue("autoLaunchPrompt"));
        item.setSkipEnabled(object.getBooleanValue("skipEnabled"));
        item.setTitle(object.getString("title"));
        item.setMessage(object.getString("message"));
        item.setImage(object.getString("image"));
        // buttonTitle goes through the shared serializer under the same key that serialize uses
        // below, rather than through a plain getString.
        item.setButtonTitle(stringOptionSerializer.deserialize(object, "buttonTitle"));
        return item;
    }


    /**
     * AbstractBodyMapper implementation
     */
    @Override
    public IDFAViewConfigurationExperiment mapObject(final JsonDocument payload) {
        // Reads the payload root as one object, while ListMapper reads it as an array.
        return toObject(payload.getObject());
    }
    @Override
    public String objectToString(final IDFAViewConfigurationExperiment object) {
        return fromObject(object).toString();
    }


    /**
     * From Implementation
     */
    public static JsonObject fromObject(final IDFAViewConfigurationExperiment object, final MutableJsonObject item) {
        // The target is validated before the null-object return, so the check runs even when
        // object is null.
        Validate.notNull(item);
        if (object == null) {
            return null;
        }
        // Fills the caller's item and returns that same instance; a null object returns null with
        // item left unwritten.
        item.setString("name", object.name());
        item.setDoubleValue("ratio", object.ratio());
        item.setBooleanValue("autoLaunchPrompt", object.autoLaunchPrompt());
        item.setBooleanValue("skipEnabled", object.skipEnabled());
        item.setString("title", object.title());
        item.setString("message", object.message());
        item.setString("image", object.image());
        // The Option value is handed to the serializer together with the target and key, so
        // writing it is left to that serializer.
        stringOptionSerializer.serialize(item, "buttonTitle", object.buttonTitle());
        return item;
    }


    /**
     * ListMapper class
     */
    public static class ListMapper
    extends AbstractBodyMapper<List<IDFAViewConfigurationExperiment>> {
        @Override
        public List<IDFAViewConfigurationExperiment> mapObject(final JsonDocument payload) {
            // Delegates to toList on the array root of the payload.
            return toList(payload.getArray());
        }
        @Override
        public String objectToString(final List<IDFAViewConfigurationExperiment> object) {
            return fromList(object).toString();
        }
    }
}

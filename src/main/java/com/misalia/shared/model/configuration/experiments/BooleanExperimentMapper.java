/*
 * Converts BooleanExperiment values to and from scratch JSON objects with the keys "name", "ratio"
 * and "booleanValue". toObject builds a BooleanExperimentImpl through its setters, and the
 * two-argument fromObject writes the three fields into a factory-made object. The list methods
 * apply these per element, keeping order. The outer mapper handles a document whose root is one
 * object, and ListMapper handles one whose root is an array.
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

public class BooleanExperimentMapper extends AbstractBodyMapper<BooleanExperiment> {

    public static JsonArray fromList(List<BooleanExperiment> list) {
        // A null list maps to null rather than to an empty array.
        if (list == null) return null;
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final BooleanExperiment obj : list) {
            array.addObject(fromObject(obj));
        }
        return array;
    }

    public static JsonObject fromObject(BooleanExperiment model) {
        return fromObject(model, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<BooleanExperiment> toList(JsonArray array) {
        // A null array gives null; each element is read as an object at its index, so the output
        // order matches the input.
        if (array == null) return null;
        final List<BooleanExperiment> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The returned list is unmodifiable.
        return Collections.unmodifiableList(list);
    }

    public static BooleanExperiment toObject(JsonObject json) {
        if (json == null) return null;
        // A fresh instance is filled through its setters, using the same three keys that
        // fromObject writes.
        final BooleanExperimentImpl model = new BooleanExperimentImpl();
        model.setName(json.getString("name"));
        model.setRatio(json.getDoubleValue("ratio"));
        model.setBooleanValue(json.getBooleanValue("booleanValue"));
        return model;
    }

    @Override
    public BooleanExperiment mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(BooleanExperiment model) {
        return fromObject(model).toString();
    }

    public static JsonObject fromObject(BooleanExperiment model, MutableJsonObject json) {
        // The json argument is validated first, before the null model check.
        Validate.notNull(json);
        // A null model returns null and writes nothing.
        if (model == null) return null;
        json.setString("name", model.name());
        json.setDoubleValue("ratio", model.ratio());
        json.setBooleanValue("booleanValue", model.booleanValue());
        return json;
    }

    /*
     * List Mapper
     */

    public static class ListMapper extends AbstractBodyMapper<List<BooleanExperiment>> {
        @Override
        public List<BooleanExperiment> mapObject(JsonDocument document) {
            // Expects the document root to be an array, unlike the outer mapper, which reads an
            // object.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<BooleanExperiment> list) {
            return fromList(list).toString();
        }
    }

}

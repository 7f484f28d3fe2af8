/*
 * Converts StringExperiment objects to and from JSON objects with keys "name", "ratio" and
 * "stringValue", and arrays of them. toObject and fromObject handle one object, toList and
 * fromList apply them per element, and the nested ListMapper serves a top-level array. Null input
 * on either side yields null rather than an empty object or array.
 */
package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StringExperimentMapper extends AbstractBodyMapper<StringExperiment> {
    @Override
    public StringExperiment mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(StringExperiment t) {
        return fromObject(t).toString();
    }

    public static StringExperiment toObject(JsonObject params) {
        if (params == null) {
            return null;
        } else {
            // Each call builds a fresh StringExperimentImpl, so results share no state.
            StringExperimentImpl stringExperiment = new StringExperimentImpl();
            stringExperiment.setName(params.getString("name"));
            stringExperiment.setRatio(params.getDoubleValue("ratio"));
            stringExperiment.setStringValue(params.getString("stringValue"));
            return stringExperiment;
        }
    }

    public static List<StringExperiment> toList(JsonArray params) {
        if (params == null) {
            return null;
        } else {
            List<StringExperiment> objects = new ArrayList();

            for(int i = 0; i < params.size(); ++i) {
                objects.add(toObject(params.getObject(i)));
            }

            // The list is wrapped read-only; attempts to add or set throw
            // UnsupportedOperationException.
            return Collections.unmodifiableList(objects);
        }
    }

    public static JsonArray fromList(List<StringExperiment> objects) {
        if (objects == null) {
            return null;
        } else {
            // create2 supplies the mutable array that collects one JSON object per experiment, in
            // list order.
            MutableJsonArray list = ScratchConfiguration.getJsonFactory().create2();
            Iterator iterator = objects.iterator();

            while(iterator.hasNext()) {
                StringExperiment object = (StringExperiment)iterator.next();
                list.addObject(fromObject(object));
            }

            return list;
        }
    }

    public static JsonObject fromObject(StringExperiment object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(StringExperiment value, MutableJsonObject params) {
        // params is validated before value is checked, so a null params fails even when value is
        // null.
        Validate.notNull(params);
        if (value == null) {
            // For a null value, params stays unwritten and null is returned in its place.
            return null;
        } else {
            params.setString("name", value.name());
            params.setDoubleValue("ratio", value.ratio());
            params.setString("stringValue", value.stringValue());
            return params;
        }
    }

    public static class ListMapper extends AbstractBodyMapper<List<StringExperiment>> {
        @Override
        public List<StringExperiment> mapObject(JsonDocument document) {
            // The document's array becomes an unmodifiable list through toList.
            return StringExperimentMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<StringExperiment> t) {
            return StringExperimentMapper.fromList(t).toString();
        }
    }
}

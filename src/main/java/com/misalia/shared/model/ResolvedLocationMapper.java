/*
 * Converts ResolvedLocation values to and from JSON objects and arrays under the keys countryCode
 * and cityName. toObject and fromObject hold the mapping, the list methods repeat it per element,
 * and the instance methods and ListMapper expose it as body mappers for a whole document. Reads
 * build a ResolvedLocationImpl, and writes fill a mutable object from the ScratchConfiguration
 * factory.
 */
package com.misalia.shared.model;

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
import java.util.List;

public class ResolvedLocationMapper extends AbstractBodyMapper<ResolvedLocation> {
    public static JsonArray fromList(List<ResolvedLocation> list) {
        if (list == null) return null;
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (ResolvedLocation item : list) {
            jsonArray.addObject(fromObject(item));
        }
        return jsonArray;
    }

    /**
     * Starts from a fresh object from the shared factory, so each call returns a separate JSON
     * object.
     */
    public static JsonObject fromObject(ResolvedLocation o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<ResolvedLocation> toList(JsonArray jsonArray) {
        if (jsonArray == null) return null;
        List<ResolvedLocation> list = new ArrayList<ResolvedLocation>();
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        // The list is wrapped read-only, and a null array gives null rather than an empty list,
        // while an empty array gives an empty list.
        return Collections.unmodifiableList(list);
    }

    public static ResolvedLocation toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        ResolvedLocationImpl object = new ResolvedLocationImpl();
        object.setCountryCode(jsonObject.getString("countryCode"));
        object.setCityName(jsonObject.getString("cityName"));

        return object;
    }

    @Override
    public ResolvedLocation mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(ResolvedLocation object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<ResolvedLocation>> {
        @Override
        public List<ResolvedLocation> mapObject(JsonDocument jsonDocument) {
            // Expects the document's root to be an array, while the single-object mapper reads its
            // root as an object instead.
            return ResolvedLocationMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ResolvedLocation> object) {
            return ResolvedLocationMapper.fromList(object).toString();
        }
    }

    public static JsonObject fromObject(ResolvedLocation o, MutableJsonObject jsonObject) {

        // The target goes through Validate.notNull before o is looked at, even when o itself is
        // null.
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }

        jsonObject.setString("countryCode", o.countryCode());
        jsonObject.setString("cityName", o.cityName());

        return jsonObject;
    }
}

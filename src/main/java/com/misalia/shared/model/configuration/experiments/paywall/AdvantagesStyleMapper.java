/*
 * Maps AdvantagesStyle to and from the scratch JSON types using a single checkMarkColor key.
 * Reading creates an AdvantagesStyleImpl and copies the string into it. Writing sets that key on a
 * fresh or a supplied mutable object. Lists are mapped element by element in order, and the
 * AbstractBodyMapper overrides and the nested ListMapper expose the static helpers to document
 * bodies.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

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

public class AdvantagesStyleMapper extends AbstractBodyMapper<AdvantagesStyle> {

    /**
     * A null array gives null. Otherwise elements are mapped in index order into a list returned
     * as unmodifiable; if getObject yields null for an element, toObject adds a null entry.
     */
    public static List<AdvantagesStyle> toList(JsonArray jsonArray) {
        if (jsonArray == null)
            return null;

        List<AdvantagesStyle> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static AdvantagesStyle toObject(JsonObject jsonObject) {
        if (jsonObject == null)
            return null;

        // Only the concrete Impl has a setter, so the object is built as that type and returned
        // through the interface.
        AdvantagesStyleImpl object = new AdvantagesStyleImpl();
        object.setCheckMarkColor(jsonObject.getString("checkMarkColor"));
        return object;
    }

    public static JsonArray fromList(List<AdvantagesStyle> list) {
        if (list == null)
            return null;
        MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (AdvantagesStyle object : list) {
            mutableJsonArray.addObject(fromObject(object));
        }
        return mutableJsonArray;
    }

    public static JsonObject fromObject(AdvantagesStyle object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Validate.notNull runs on the target first, so a target is required even for a null object. A
     * null object then returns null without writing anything.
     */
    public static JsonObject fromObject(AdvantagesStyle object, MutableJsonObject mutableJsonObject) {
        Validate.notNull(mutableJsonObject);
        if (object == null)
            return null;

        mutableJsonObject.setString("checkMarkColor", object.checkMarkColor());
        return mutableJsonObject;
    }

    @Override
    public AdvantagesStyle mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    public static class ListMapper extends AbstractBodyMapper<List<AdvantagesStyle>> {
        @Override
        public List<AdvantagesStyle> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<AdvantagesStyle> object) {
            // A null list makes fromList return null, and calling toString on that result throws
            // NullPointerException.
            return fromList(object).toString();
        }
    }

    @Override
    public String objectToString(AdvantagesStyle object) {
        // Expects a non-null style, because fromObject returns null for null.
        return fromObject(object).toString();
    }
}

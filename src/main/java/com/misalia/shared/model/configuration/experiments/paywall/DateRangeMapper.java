/*
 * Maps DateRange to and from the scratch JSON types using the start and end keys. Reading builds a
 * DateRangeImpl and sets both strings on it. Writing copies them onto a fresh or a supplied
 * mutable object. Lists are mapped element by element in order, and the AbstractBodyMapper
 * overrides and the nested ListMapper expose the helpers to document bodies.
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

public class DateRangeMapper extends AbstractBodyMapper<DateRange> {

    /**
     * A null array gives null. Otherwise elements are mapped in index order into an unmodifiable
     * list, and a null element object becomes a null entry.
     */
    public static List<DateRange> toList(JsonArray jsonArray) {
        if (jsonArray == null)
            return null;

        List<DateRange> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Both keys are read with getString, with no check that start comes before end.
     */
    public static DateRange toObject(JsonObject jsonObject) {
        if (jsonObject == null)
            return null;

        DateRangeImpl object = new DateRangeImpl();
        object.setStart(jsonObject.getString("start"));
        object.setEnd(jsonObject.getString("end"));
        return object;
    }

    public static JsonArray fromList(List<DateRange> list) {
        if (list == null)
            return null;
        MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (DateRange object : list) {
            mutableJsonArray.addObject(fromObject(object));
        }
        return mutableJsonArray;
    }

    public static JsonObject fromObject(DateRange object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * The target is checked by Validate.notNull before the null-object test. A null object then
     * returns null and writes nothing.
     */
    public static JsonObject fromObject(DateRange object, MutableJsonObject mutableJsonObject) {
        Validate.notNull(mutableJsonObject);
        if (object == null)
            return null;

        mutableJsonObject.setString("start", object.start());
        mutableJsonObject.setString("end", object.end());

        return mutableJsonObject;
    }

    @Override
    public DateRange mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    public static class ListMapper extends AbstractBodyMapper<List<DateRange>> {
        @Override
        public List<DateRange> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DateRange> object) {
            // Needs a non-null list, since fromList returns null for null and calling toString on
            // that result throws NullPointerException.
            return fromList(object).toString();
        }
    }

    @Override
    public String objectToString(DateRange object) {
        // Needs a non-null range, because fromObject returns null for null.
        return fromObject(object).toString();
    }
}

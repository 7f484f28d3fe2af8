/*
 * Converts FontStyle values to and from JSON under the keys size, hexColor, bold and alignment.
 * Reading runs from mapObject or toList into toObject, which fills a new FontStyleImpl through its
 * setters. Writing runs from fromList or objectToString into fromObject, which writes into a fresh
 * object from the configured JSON factory. The nested ListMapper does the same for a whole array,
 * and alignment travels as its enum constant name.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontStyleMapper extends AbstractBodyMapper<FontStyle> {
    /**
     * A null list gives null; otherwise items are converted in list order into a new array.
     */
    public static JsonArray fromList(List<FontStyle> list) {
        if (list == null) {
            return null;
        } else {
            final MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
            for (final FontStyle item : list) {
                mutableJsonArray.addObject(fromObject(item));
            }
            return mutableJsonArray;
        }
    }

    public static JsonObject fromObject(FontStyle value) {
        return fromObject(value, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Keeps element order; a null array gives null, and the result is unmodifiable so callers
     * cannot add or remove styles.
     */
    public static List<FontStyle> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        } else {
            final List<FontStyle> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final JsonObject item = jsonArray.getObject(i);
                list.add(toObject(item));
            }
            return Collections.unmodifiableList(list);
        }
    }

    public static FontStyle toObject(JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        } else {
            final FontStyleImpl item = new FontStyleImpl();
            item.setSize(jsonObject.getIntValue("size"));
            item.setHexColor(jsonObject.getString("hexColor"));
            item.setBold(jsonObject.getBooleanValue("bold"));
            // Unlike hexColor, alignment is read with getStringOrEmpty and then looked up by name
            // among Position.values(), matching the name() that fromObject writes.
            item.setAlignment(EnumHelper.fromName(Position.values(), jsonObject.getStringOrEmpty("alignment")));
            return item;
        }

    }

    @Override
    public FontStyle mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(FontStyle value) {
        return fromObject(value).toString();
    }

    /**
     * out is validated before value is looked at, so the check applies even when value is null; a
     * null value leaves out untouched and returns null, otherwise out itself is returned.
     */
    public static JsonObject fromObject(FontStyle value, MutableJsonObject out) {
        Validate.notNull(out);
        if (value == null) {
            return null;
        } else {
            out.setIntValue("size", value.size());
            out.setString("hexColor", value.hexColor());
            out.setBooleanValue("bold", value.bold());
            // A null alignment is written as a null string rather than skipped.
            out.setString("alignment", value.alignment() != null ? value.alignment().name() : null);
            return out;
        }
    }

    /**
     * Same conversions for a JSON array of styles, reading the document's array form instead of
     * its object form.
     */
    public static class ListMapper extends AbstractBodyMapper<List<FontStyle>> {
        @Override
        public List<FontStyle> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<FontStyle> value) {
            return fromList(value).toString();
        }
    }
}

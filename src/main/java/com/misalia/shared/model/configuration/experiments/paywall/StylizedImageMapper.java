/*
 * Converts images between the JSON library's objects and StylizedImage, singly or as lists, and
 * acts as a body mapper for whole documents. File name and URL are plain strings. The position
 * travels as its enum constant name and is resolved back through EnumHelper against
 * Position.values(). The nested ListMapper handles an array body.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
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

public class StylizedImageMapper extends AbstractBodyMapper<StylizedImage> {
    /**
     * A null list gives null; elements keep list order.
     */
    public static JsonArray fromList(final List<StylizedImage> objectList) {
        if (objectList == null) {
            return null;
        }

        final MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (StylizedImage object : objectList) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(final StylizedImage object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; otherwise the result is an unmodifiable list in array order.
     */
    public static List<StylizedImage> toList(final JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<StylizedImage> objectList = new ArrayList<StylizedImage>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(objectList);
    }

    public static StylizedImage toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }

        final StylizedImageImpl result = new StylizedImageImpl();
        result.setFileName(object.getString("fileName"));
        result.setUrl(object.getString("url"));
        // Reads the stored position string through getStringOrEmpty and passes it with
        // Position.values() to EnumHelper.fromName, the counterpart of the name() written by
        // fromObject.
        result.setPosition(EnumHelper.fromName(Position.values(), object.getStringOrEmpty("position")));
        return result;
    }

    @Override
    public StylizedImage mapObject(final JsonDocument body) {
        return toObject(body.getObject());
    }

    @Override
    public String objectToString(final StylizedImage object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(final StylizedImage object, final MutableJsonObject jsonObject) {
        // The target is checked before the object; a null image yields null.
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        jsonObject.setString("fileName", object.fileName());
        jsonObject.setString("url", object.url());
        // Stores the constant's name(), not its ordinal, so reordering Position leaves the JSON
        // unchanged but renaming a constant changes it; a null position is written as a null
        // string.
        jsonObject.setString("position", object.position() != null ? object.position().name() : null);

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<StylizedImage>> {
        @Override
        public List<StylizedImage> mapObject(final JsonDocument body) {
            return toList(body.getArray());
        }

        @Override
        public String objectToString(final List<StylizedImage> object) {
            return fromList(object).toString();
        }
    }
}

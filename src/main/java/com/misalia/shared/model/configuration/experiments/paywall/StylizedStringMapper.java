/*
 * Converts styled text between the JSON library's objects and StylizedString, singly or as lists,
 * and acts as a body mapper for whole documents. The font style is nested under fontStyle through
 * FontStyleMapper, and the line count is a nullable integer. The position travels as its enum
 * constant name. StylizedButtonMapper uses this class for a button's text, and the nested
 * ListMapper handles an array body.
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

public class StylizedStringMapper extends AbstractBodyMapper<StylizedString> {
    /**
     * A null list gives null; elements keep list order.
     */
    public static JsonArray fromList(final List<StylizedString> objectList) {
        if (objectList == null) {
            return null;
        }

        final MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (StylizedString object : objectList) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(final StylizedString object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; otherwise the result is an unmodifiable list in array order.
     */
    public static List<StylizedString> toList(final JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<StylizedString> objectList = new ArrayList<StylizedString>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(objectList);
    }

    public static StylizedString toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }

        final StylizedStringImpl result = new StylizedStringImpl();
        result.setString(object.getString("string"));
        result.setFontStyle(FontStyleMapper.toObject(object.getObject("fontStyle")));
        // Read with getInteger, not a primitive getter, into the boxed field.
        result.setNumberOfLines(object.getInteger("numberOfLines"));
        // The position string goes through getStringOrEmpty and EnumHelper.fromName with
        // Position.values(), mirroring the name() written in fromObject.
        result.setStringPosition(EnumHelper.fromName(Position.values(), object.getStringOrEmpty("stringPosition")));
        return result;
    }

    @Override
    public StylizedString mapObject(final JsonDocument body) {
        return toObject(body.getObject());
    }

    @Override
    public String objectToString(final StylizedString object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(final StylizedString object, final MutableJsonObject jsonObject) {
        // The target is checked before the object; a null text yields null.
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        jsonObject.setString("string", object.string());
        jsonObject.setObject("fontStyle", FontStyleMapper.fromObject(object.fontStyle()));
        jsonObject.setInteger("numberOfLines", object.numberOfLines());
        // Stores the position by name(), so renaming a Position constant changes the JSON while
        // reordering does not; null is written as a null string.
        jsonObject.setString("stringPosition", object.stringPosition() != null ? object.stringPosition().name() : null);

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<StylizedString>> {
        @Override
        public List<StylizedString> mapObject(final JsonDocument body) {
            return toList(body.getArray());
        }

        @Override
        public String objectToString(final List<StylizedString> object) {
            return fromList(object).toString();
        }
    }
}

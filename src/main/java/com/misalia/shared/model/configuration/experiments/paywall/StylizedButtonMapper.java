/*
 * Converts buttons between the JSON library's objects and StylizedButton, singly or as lists, and
 * acts as a body mapper for whole documents. The text goes through StylizedStringMapper as a
 * nested object under stylizedString. The gradient is handed to a shared ColorGradientSerializer
 * together with the parent object and the backgroundColor key. The nested ListMapper handles an
 * array body.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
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

public class StylizedButtonMapper extends AbstractBodyMapper<StylizedButton> {

    /**
     * One serializer instance shared by every static call of this mapper.
     */
    private static final ColorGradientSerializer colorGradientSerializer = new ColorGradientSerializer();

    /**
     * A null list gives null rather than an empty array.
     */
    public static JsonArray fromList(final List<StylizedButton> objectList) {
        if (objectList == null) {
            return null;
        }

        final MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (StylizedButton object : objectList) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(final StylizedButton object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; otherwise the result is an unmodifiable list in array order.
     */
    public static List<StylizedButton> toList(final JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<StylizedButton> objectList = new ArrayList<StylizedButton>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(objectList);
    }

    public static StylizedButton toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }

        final StylizedButtonImpl result = new StylizedButtonImpl();
        // If getObject yields null, StylizedStringMapper.toObject returns null and the button's
        // text stays null.
        result.setStylizedString(StylizedStringMapper.toObject(object.getObject("stylizedString")));
        // Unlike the text, the gradient is read from the parent object by key, which leaves the
        // lookup to the serializer.
        result.setBackgroundColor(colorGradientSerializer.deserialize(object, "backgroundColor"));
        return result;
    }

    @Override
    public StylizedButton mapObject(final JsonDocument body) {
        return toObject(body.getObject());
    }

    @Override
    public String objectToString(final StylizedButton object) {
        return fromObject(object).toString();
    }

    public static JsonObject fromObject(final StylizedButton object, final MutableJsonObject jsonObject) {
        // The target is checked before the object, so a null target fails even for a null button,
        // which otherwise yields null.
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        // Nested text is encoded into its own fresh object, not into this target.
        jsonObject.setObject("stylizedString", StylizedStringMapper.fromObject(object.stylizedString()));
        colorGradientSerializer.serialize(jsonObject, "backgroundColor", object.backgroundColor());

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<StylizedButton>> {
        @Override
        public List<StylizedButton> mapObject(final JsonDocument body) {
            return toList(body.getArray());
        }

        @Override
        public String objectToString(final List<StylizedButton> object) {
            return fromList(object).toString();
        }
    }
}

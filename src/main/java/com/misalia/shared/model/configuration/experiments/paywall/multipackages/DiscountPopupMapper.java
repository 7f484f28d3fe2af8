/*
 * Converts DiscountPopup values to and from JSON. toObject builds a DiscountPopupImpl from the
 * keys backgroundColor, title, leftButton and rightButton, and fromObject writes the same keys.
 * The background goes through a shared ColorGradientOptionSerializer, the title through
 * StylizedStringMapper and the buttons through StylizedButtonMapper. The list helpers and
 * ListMapper apply the single-object methods to JSON arrays, and DiscountObjectMapper calls into
 * this class for each discount's popup.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedButtonMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
import com.misalia.shared.model.serializer.option.ColorGradientOptionSerializer;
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

public class DiscountPopupMapper extends AbstractBodyMapper<DiscountPopup> {

    public static class ListMapper extends AbstractBodyMapper<List<DiscountPopup>> {

        @Override
        public List<DiscountPopup> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<DiscountPopup> object) {
            return fromList(object).toString();
        }
    }

    /**
     * A null list gives null. Otherwise each popup becomes one array entry, in list order.
     */
    public static JsonArray fromList(List<DiscountPopup> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();

        for (DiscountPopup object: list) {
            array.addObject(fromObject(object));
        }

        return array;
    }

    public static JsonObject fromObject(DiscountPopup object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Returns null for a null array. Otherwise it returns an unmodifiable list in array order.
     */
    public static List<DiscountPopup> toList(JsonArray array) {
        if (array == null) {
            return null;
        }


        List<DiscountPopup> list = new ArrayList<DiscountPopup>();

        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static DiscountPopup toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DiscountPopupImpl obj = new DiscountPopupImpl();
        // Unlike the other fields, the background is read by key through the serializer, which
        // takes the whole parent object and produces the Option itself.
        obj.setBackgroundColor(colorGradientSerializer.deserialize(jsonObject, "backgroundColor"));
        obj.setTitle(StylizedStringMapper.toObject(jsonObject.getObject("title")));
        obj.setLeftButton(StylizedButtonMapper.toObject(jsonObject.getObject("leftButton")));
        obj.setRightButton(StylizedButtonMapper.toObject(jsonObject.getObject("rightButton")));
        return obj;
    }

    @Override
    public DiscountPopup mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(DiscountPopup object) {
        return fromObject(object).toString();
    }

    /**
     * Validate.notNull checks the target before the source is tested, so the check runs even when
     * object is null. In that case the method returns null without writing anything.
     */
    public static JsonObject fromObject(DiscountPopup object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (object == null) {
            return null;
        }

        // The serializer writes the background key into jsonObject itself instead of returning a
        // value to set.
        colorGradientSerializer.serialize(jsonObject, "backgroundColor", object.backgroundColor());
        jsonObject.setObject("title", StylizedStringMapper.fromObject(object.title()));
        jsonObject.setObject("leftButton", StylizedButtonMapper.fromObject(object.leftButton()));
        jsonObject.setObject("rightButton", StylizedButtonMapper.fromObject(object.rightButton()));
        return jsonObject;
    }

    /**
     * One serializer instance is shared by every static call. As a static field initializer it
     * runs when the class is initialized, before any static method here executes, so its place at
     * the end of the class does not matter.
     */
    private static ColorGradientOptionSerializer colorGradientSerializer = new ColorGradientOptionSerializer();
}

package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.StylizedButtonMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
import com.misalia.shared.model.serializer.option.ColorGradientOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts between DiscountPopup and the JSON types; used by DiscountObjectMapper for the popup
 * field.
 */
public class DiscountPopupMapper extends e_2<DiscountPopup> {

    public static class ListMapper extends e_2<List<DiscountPopup>> {

        @Override
        public List<DiscountPopup> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<DiscountPopup> object) {
            return fromList(object).toString();
        }
    }

    /**
     * A null list gives null; an empty list gives an empty array.
     */
    public static a fromList(List<DiscountPopup> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (DiscountPopup object: list) {
            array.b(fromObject(object));
        }

        return array;
    }

    public static c_2 fromObject(DiscountPopup object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    public static List<DiscountPopup> toList(a array) {
        if (array == null) {
            return null;
        }


        List<DiscountPopup> list = new ArrayList<DiscountPopup>();

        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.a(i)));
        }

        // The caller gets a read-only list in JSON order.
        return Collections.unmodifiableList(list);
    }

    public static DiscountPopup toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DiscountPopupImpl obj = new DiscountPopupImpl();
        // Uses the same key as the serialize call in fromObject; change both together.
        obj.setBackgroundColor(colorGradientSerializer.deserialize(jsonObject, "backgroundColor"));
        obj.setTitle(StylizedStringMapper.toObject(jsonObject.g("title")));
        obj.setLeftButton(StylizedButtonMapper.toObject(jsonObject.g("leftButton")));
        obj.setRightButton(StylizedButtonMapper.toObject(jsonObject.g("rightButton")));
        return obj;
    }

    @Override
    public DiscountPopup mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(DiscountPopup object) {
        return fromObject(object).toString();
    }

    public static c_2 fromObject(DiscountPopup object, h_2 jsonObject) {
        // Runs before the null check, so it applies even when object is null.
        l_2.e(jsonObject);

        if (object == null) {
            return null;
        }

        colorGradientSerializer.serialize(jsonObject, "backgroundColor", object.backgroundColor());
        jsonObject.u("title", StylizedStringMapper.fromObject(object.title()));
        jsonObject.u("leftButton", StylizedButtonMapper.fromObject(object.leftButton()));
        jsonObject.u("rightButton", StylizedButtonMapper.fromObject(object.rightButton()));
        return jsonObject;
    }

    /**
     * A single instance shared by all calls; class initialization sets it before any static method
     * here can run, even though it is declared last.
     */
    private static ColorGradientOptionSerializer colorGradientSerializer = new ColorGradientOptionSerializer();
}

package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts PaywallBackgroundStyle to and from JSON. The gradient goes through a shared
 * ColorGradientSerializer, and the other fields are plain strings.
 */
public class PaywallBackgroundStyleMapper extends e_2<PaywallBackgroundStyle> {

    /**
     * One instance is shared by all the static methods. Both directions use it under the key
     * backgroundColor.
     */
    private static ColorGradientSerializer colorGradientSerializer = new ColorGradientSerializer();

    public static a fromList(List<PaywallBackgroundStyle> list) {
        if (list == null) {
            return null;
        } else {
            final g_2 mutableJsonArray = com.dralanor.scratch.a.e().a();
            for (final PaywallBackgroundStyle item : list) {
                mutableJsonArray.b(fromObject(item));
            }
            return mutableJsonArray;
        }
    }

    public static c_2 fromObject(PaywallBackgroundStyle value) {
        return fromObject(value, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null array gives null and an empty array gives an empty list. The result is unmodifiable.
     */
    public static List<PaywallBackgroundStyle> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        } else {
            final List<PaywallBackgroundStyle> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final c_2 item = jsonArray.a(i);
                list.add(toObject(item));
            }
            return Collections.unmodifiableList(list);
        }
    }

    public static PaywallBackgroundStyle toObject(c_2 jsonObject) {

        if (jsonObject == null) {
            return null;
        } else {
            final PaywallBackgroundStyleImpl item = new PaywallBackgroundStyleImpl();
            // The serializer is given the whole object and the key, rather than a string read
            // here.
            item.setBackgroundColor(colorGradientSerializer.deserialize(jsonObject, "backgroundColor"));
            item.setFileName(jsonObject.p("fileName"));
            item.setUrl(jsonObject.p("url"));
            // The title position is resolved from Position.values() using the string that
            // fromObject writes, which is the constant's name().
            item.setTitlePosition(f_2.a(Position.values(), jsonObject.y("titlePosition")));
            return item;
        }

    }

    @Override
    public PaywallBackgroundStyle mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(PaywallBackgroundStyle value) {
        return fromObject(value).toString();
    }

    /**
     * Fills out and returns it. A null value returns null with nothing written.
     */
    public static c_2 fromObject(PaywallBackgroundStyle value, h_2 out) {
        l_2.e(out);
        if (value == null) {
            return null;
        } else {
            colorGradientSerializer.serialize(out, "backgroundColor", value.backgroundColor());
            out.t("fileName", value.fileName());
            out.t("url", value.url());
            // A null title position is written as null.
            out.t("titlePosition", value.titlePosition() != null ? value.titlePosition().name() : null);
            return out;
        }
    }

    public static class ListMapper extends e_2<List<PaywallBackgroundStyle>> {
        @Override
        public List<PaywallBackgroundStyle> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PaywallBackgroundStyle> value) {
            return fromList(value).toString();
        }
    }
}

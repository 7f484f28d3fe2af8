package com.misalia.shared.model.configuration.experiments.paywall;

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
 * Converts FontStyle to and from JSON under the keys size, hexColor, bold and alignment. toObject
 * and fromObject must use the same keys for a value to survive a round trip.
 */
public class FontStyleMapper extends e_2<FontStyle> {
    /**
     * A null list gives null. Elements are written in list order.
     */
    public static a fromList(List<FontStyle> list) {
        if (list == null) {
            return null;
        } else {
            final g_2 mutableJsonArray = com.dralanor.scratch.a.e().a();
            for (final FontStyle item : list) {
                mutableJsonArray.b(fromObject(item));
            }
            return mutableJsonArray;
        }
    }

    public static c_2 fromObject(FontStyle value) {
        return fromObject(value, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null array gives null and an empty array gives an empty list. The returned list cannot be
     * modified.
     */
    public static List<FontStyle> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        } else {
            final List<FontStyle> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final c_2 item = jsonArray.a(i);
                list.add(toObject(item));
            }
            return Collections.unmodifiableList(list);
        }
    }

    public static FontStyle toObject(c_2 jsonObject) {

        if (jsonObject == null) {
            return null;
        } else {
            final FontStyleImpl item = new FontStyleImpl();
            item.setSize(jsonObject.x("size"));
            item.setHexColor(jsonObject.p("hexColor"));
            item.setBold(jsonObject.i("bold"));
            // Alignment is looked up among Position.values() using the string that fromObject
            // writes, which is name(). Renaming a Position constant changes how stored JSON
            // resolves.
            item.setAlignment(f_2.a(Position.values(), jsonObject.y("alignment")));
            return item;
        }

    }

    @Override
    public FontStyle mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(FontStyle value) {
        return fromObject(value).toString();
    }

    /**
     * Fills the given out and returns it. A null value returns null.
     */
    public static c_2 fromObject(FontStyle value, h_2 out) {
        l_2.e(out);
        if (value == null) {
            return null;
        } else {
            out.s("size", value.size());
            out.t("hexColor", value.hexColor());
            out.o("bold", value.bold());
            // A null alignment is written as null rather than left out.
            out.t("alignment", value.alignment() != null ? value.alignment().name() : null);
            return out;
        }
    }

    public static class ListMapper extends e_2<List<FontStyle>> {
        @Override
        public List<FontStyle> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<FontStyle> value) {
            return fromList(value).toString();
        }
    }
}

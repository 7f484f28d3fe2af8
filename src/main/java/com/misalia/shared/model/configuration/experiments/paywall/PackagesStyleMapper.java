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
 * Converts PackagesStyle to and from JSON. Each key read in toObject is written under the same
 * name in fromObject, so renaming it on one side alone loses that field.
 */
public class PackagesStyleMapper extends e_2<PackagesStyle> {
    /**
     * A null list gives null, and elements keep their order.
     */
    public static a fromList(List<PackagesStyle> list) {
        if (list == null) {
            return null;
        } else {
            final g_2 mutableJsonArray = com.dralanor.scratch.a.e().a();
            for (final PackagesStyle item : list) {
                mutableJsonArray.b(fromObject(item));
            }
            return mutableJsonArray;
        }
    }

    public static c_2 fromObject(PackagesStyle value) {
        return fromObject(value, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null array gives null and an empty array gives an empty list. The returned list is
     * unmodifiable.
     */
    public static List<PackagesStyle> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        } else {
            final List<PackagesStyle> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final c_2 item = jsonArray.a(i);
                list.add(toObject(item));
            }
            return Collections.unmodifiableList(list);
        }
    }

    public static PackagesStyle toObject(c_2 jsonObject) {

        if (jsonObject == null) {
            return null;
        } else {
            final PackagesStyleImpl item = new PackagesStyleImpl();
            item.setActiveBorderColor(jsonObject.p("activeBorderColor"));
            item.setActiveBackgroundColor(jsonObject.p("activeBackgroundColor"));
            item.setInactiveBorderColor(jsonObject.p("inactiveBorderColor"));
            item.setInactiveBackgroundColor(jsonObject.p("inactiveBackgroundColor"));
            item.setCheckContainerColor(jsonObject.p("checkContainerColor"));
            item.setCheckMarkColor(jsonObject.p("checkMarkColor"));
            item.setDiscountBackgroundColor(jsonObject.p("discountBackgroundColor"));
            item.setAdditionalMargin(jsonObject.x("additionalMargin"));
            // The position is looked up among CheckContainerPosition.values() using the string
            // that fromObject writes, which is name(). Renaming a constant changes what stored
            // JSON resolves to.
            item.setCheckContainerPosition(f_2.a(CheckContainerPosition.values(), jsonObject.y("checkContainerPosition")));
            return item;
        }

    }

    @Override
    public PackagesStyle mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(PackagesStyle value) {
        return fromObject(value).toString();
    }

    /**
     * Writes every field into out and returns that same out. A null value writes nothing and
     * returns null.
     */
    public static c_2 fromObject(PackagesStyle value, h_2 out) {
        l_2.e(out);
        if (value == null) {
            return null;
        } else {
            out.t("activeBorderColor", value.activeBorderColor());
            out.t("activeBackgroundColor", value.activeBackgroundColor());
            out.t("inactiveBorderColor", value.inactiveBorderColor());
            out.t("inactiveBackgroundColor", value.inactiveBackgroundColor());
            out.t("checkContainerColor", value.checkContainerColor());
            out.t("checkMarkColor", value.checkMarkColor());
            out.t("discountBackgroundColor", value.discountBackgroundColor());
            // additionalMargin is written for every non-null value, because an int cannot be null.
            out.s("additionalMargin", value.additionalMargin());
            // A null position is written as null.
            out.t("checkContainerPosition", value.checkContainerPosition() != null ? value.checkContainerPosition().name() : null);
            return out;
        }
    }

    public static class ListMapper extends e_2<List<PackagesStyle>> {
        @Override
        public List<PackagesStyle> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PackagesStyle> value) {
            return fromList(value).toString();
        }
    }
}

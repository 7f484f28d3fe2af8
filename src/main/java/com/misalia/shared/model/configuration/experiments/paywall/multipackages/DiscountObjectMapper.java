package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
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
 * Converts between DiscountObject and the JSON types; the static helpers are also called by the
 * mappers of enclosing objects.
 */
public class DiscountObjectMapper extends e_2<DiscountObject> {

    public static class ListMapper extends e_2<List<DiscountObject>> {

        @Override
        public List<DiscountObject> mapObject(com.dralanor.scratch.c.u.f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<DiscountObject> object) {
            return fromList(object).toString();
        }
    }

    /**
     * A null list gives null, not an empty array; an empty list gives an empty array.
     */
    public static a fromList(List<DiscountObject> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (DiscountObject object: list) {
            // A null element is passed on as whatever fromObject returns for null, which is null.
            array.b(fromObject(object));
        }

        return array;
    }

    public static c_2 fromObject(DiscountObject object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    public static List<DiscountObject> toList(a array) {
        if (array == null) {
            return null;
        }

        // Entries keep the order of the JSON array.
        List<DiscountObject> list = new ArrayList<DiscountObject>();

        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.a(i)));
        }

        // The caller gets a read-only list and must copy it before changing it.
        return Collections.unmodifiableList(list);
    }

    public static DiscountObject toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DiscountObjectImpl obj = new DiscountObjectImpl();
        obj.setLabel(StylizedStringMapper.toObject(jsonObject.g("label")));
        obj.setReferencePackageIndex(jsonObject.x("referencePackageIndex"));
        // Read back by matching against BillingPackagePeriod.values(); fromObject writes the
        // constant's name().
        obj.setOverrideReferencePackagePeriod(f_2.a(BillingPackagePeriod.values(), jsonObject.y("overrideReferencePackagePeriod")));
        obj.setPopup(DiscountPopupMapper.toObject(jsonObject.g("popup")));
        return obj;
    }

    @Override
    public DiscountObject mapObject(com.dralanor.scratch.c.u.f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(DiscountObject object) {
        return fromObject(object).toString();
    }

    public static c_2 fromObject(DiscountObject object, h_2 jsonObject) {
        // Runs before the null check, so it applies even when object is null.
        l_2.e(jsonObject);

        // With a null object, the passed-in JSON object is left untouched and null is returned.
        if (object == null) {
            return null;
        }

        jsonObject.u("label", StylizedStringMapper.fromObject(object.label()));
        jsonObject.s("referencePackageIndex", object.referencePackageIndex());
        // Stored by enum name, so renaming a BillingPackagePeriod constant changes the JSON and
        // breaks matching for stored values.
        jsonObject.t("overrideReferencePackagePeriod", object.overrideReferencePackagePeriod() != null ? object.overrideReferencePackagePeriod().name() : null);
        jsonObject.u("popup", DiscountPopupMapper.fromObject(object.popup()));
        return jsonObject;
    }

}

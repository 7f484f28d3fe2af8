/*
 * Converts DiscountObject values to and from JSON through the scratch library's body mapper API.
 * toObject reads the keys label, referencePackageIndex, overrideReferencePackagePeriod and popup,
 * passing the nested label and popup to StylizedStringMapper and DiscountPopupMapper. fromObject
 * writes the same keys back. The list helpers loop over these single-object methods, and
 * ListMapper together with the outer instance methods applies both directions to whole JSON
 * documents.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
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

public class DiscountObjectMapper extends AbstractBodyMapper<DiscountObject> {

    /**
     * Handles a document whose root is an array of discount objects, reusing the static toList and
     * fromList below.
     */
    public static class ListMapper extends AbstractBodyMapper<List<DiscountObject>> {

        @Override
        public List<DiscountObject> mapObject(com.dralanor.scratch.json.JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<DiscountObject> object) {
            return fromList(object).toString();
        }
    }

    /**
     * A null list maps to null, not an empty array, and each element goes through fromObject in
     * list order.
     */
    public static JsonArray fromList(List<DiscountObject> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();

        for (DiscountObject object: list) {
            array.addObject(fromObject(object));
        }

        return array;
    }

    public static JsonObject fromObject(DiscountObject object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Returns null for a null array. Otherwise it returns an unmodifiable list with one entry per
     * array element, in array order.
     */
    public static List<DiscountObject> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DiscountObject> list = new ArrayList<DiscountObject>();

        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static DiscountObject toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DiscountObjectImpl obj = new DiscountObjectImpl();
        obj.setLabel(StylizedStringMapper.toObject(jsonObject.getObject("label")));
        obj.setReferencePackageIndex(jsonObject.getIntValue("referencePackageIndex"));
        // The period is looked up by its enum name among BillingPackagePeriod.values(), which
        // matches fromObject writing name().
        obj.setOverrideReferencePackagePeriod(EnumHelper.fromName(BillingPackagePeriod.values(), jsonObject.getStringOrEmpty("overrideReferencePackagePeriod")));
        obj.setPopup(DiscountPopupMapper.toObject(jsonObject.getObject("popup")));
        return obj;
    }

    @Override
    public DiscountObject mapObject(com.dralanor.scratch.json.JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(DiscountObject object) {
        return fromObject(object).toString();
    }

    /**
     * Validate.notNull checks the target before the source is tested, so the check runs even when
     * object is null. A null object then returns null and leaves the target untouched.
     */
    public static JsonObject fromObject(DiscountObject object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (object == null) {
            return null;
        }

        jsonObject.setObject("label", StylizedStringMapper.fromObject(object.label()));
        jsonObject.setIntValue("referencePackageIndex", object.referencePackageIndex());
        // A null period is written as a null string instead of calling name() on it.
        jsonObject.setString("overrideReferencePackagePeriod", object.overrideReferencePackagePeriod() != null ? object.overrideReferencePackagePeriod().name() : null);
        jsonObject.setObject("popup", DiscountPopupMapper.fromObject(object.popup()));
        return jsonObject;
    }

}

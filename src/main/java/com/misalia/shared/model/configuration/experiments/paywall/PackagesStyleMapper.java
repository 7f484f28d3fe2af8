/*
 * Converts PackagesStyle values to and from JSON under keys named after the nine accessors.
 * toObject builds a PackagesStyleImpl from a JSON object, and fromObject writes a style's values
 * into a mutable JSON object. toList and fromList apply these per element. mapObject,
 * objectToString and the nested ListMapper expose the single and list forms through
 * AbstractBodyMapper, and the check container position travels as its enum constant name.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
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

public class PackagesStyleMapper extends AbstractBodyMapper<PackagesStyle> {
    /**
     * A null list gives null; elements are converted in order into an array created by the
     * configured JSON factory.
     */
    public static JsonArray fromList(List<PackagesStyle> list) {
        if (list == null) {
            return null;
        } else {
            final MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
            for (final PackagesStyle item : list) {
                mutableJsonArray.addObject(fromObject(item));
            }
            return mutableJsonArray;
        }
    }

    /**
     * Writes into a new object from the JSON factory; callers that want to fill an existing object
     * use the two-argument form.
     */
    public static JsonObject fromObject(PackagesStyle value) {
        return fromObject(value, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; the result keeps array order and is wrapped unmodifiable.
     */
    public static List<PackagesStyle> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        } else {
            final List<PackagesStyle> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final JsonObject item = jsonArray.getObject(i);
                list.add(toObject(item));
            }
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * A null object gives null; otherwise a new PackagesStyleImpl is filled key by key.
     */
    public static PackagesStyle toObject(JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        } else {
            final PackagesStyleImpl item = new PackagesStyleImpl();
            // Color keys are read with getString and stored as returned, with no format check.
            item.setActiveBorderColor(jsonObject.getString("activeBorderColor"));
            item.setActiveBackgroundColor(jsonObject.getString("activeBackgroundColor"));
            item.setInactiveBorderColor(jsonObject.getString("inactiveBorderColor"));
            item.setInactiveBackgroundColor(jsonObject.getString("inactiveBackgroundColor"));
            item.setCheckContainerColor(jsonObject.getString("checkContainerColor"));
            item.setCheckMarkColor(jsonObject.getString("checkMarkColor"));
            item.setDiscountBackgroundColor(jsonObject.getString("discountBackgroundColor"));
            item.setAdditionalMargin(jsonObject.getIntValue("additionalMargin"));
            // Position is read with getStringOrEmpty and looked up by name among
            // CheckContainerPosition.values(), matching the name() written by fromObject.
            item.setCheckContainerPosition(EnumHelper.fromName(CheckContainerPosition.values(), jsonObject.getStringOrEmpty("checkContainerPosition")));
            return item;
        }

    }

    /**
     * Reads the document's object form and delegates to toObject.
     */
    @Override
    public PackagesStyle mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(PackagesStyle value) {
        return fromObject(value).toString();
    }

    /**
     * out is checked before value, and a null value returns null leaving out unchanged; otherwise
     * all nine keys are set on out and out itself is returned.
     */
    public static JsonObject fromObject(PackagesStyle value, MutableJsonObject out) {
        Validate.notNull(out);
        if (value == null) {
            return null;
        } else {
            out.setString("activeBorderColor", value.activeBorderColor());
            out.setString("activeBackgroundColor", value.activeBackgroundColor());
            out.setString("inactiveBorderColor", value.inactiveBorderColor());
            out.setString("inactiveBackgroundColor", value.inactiveBackgroundColor());
            out.setString("checkContainerColor", value.checkContainerColor());
            out.setString("checkMarkColor", value.checkMarkColor());
            out.setString("discountBackgroundColor", value.discountBackgroundColor());
            out.setIntValue("additionalMargin", value.additionalMargin());
            // A null position is written as a null string.
            out.setString("checkContainerPosition", value.checkContainerPosition() != null ? value.checkContainerPosition().name() : null);
            return out;
        }
    }

    /**
     * Same conversions for a JSON array of styles, reading the document's array form.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PackagesStyle>> {
        @Override
        public List<PackagesStyle> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PackagesStyle> value) {
            return fromList(value).toString();
        }
    }
}

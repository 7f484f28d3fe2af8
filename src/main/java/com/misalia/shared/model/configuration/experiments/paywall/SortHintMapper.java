/*
 * Converts sort hints between the JSON library's objects and SortHint, singly or as lists, and
 * serves as an AbstractBodyMapper for whole documents. Decoding builds a SortHintImpl from the
 * billingPackageId and toTop keys, and encoding writes the same keys, so both sides must be
 * renamed together. The nested ListMapper does the same for a body holding an array.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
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

public class SortHintMapper extends AbstractBodyMapper<SortHint> {
    /**
     * A null list gives null, not an empty array; elements are encoded in list order.
     */
    public static JsonArray fromList(final List<SortHint> objectList) {
        if (objectList == null) {
            return null;
        }

        final MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (SortHint object : objectList) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }

    /**
     * Encodes into a fresh object from the configured JSON factory.
     */
    public static JsonObject fromObject(final SortHint object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SortHint> toList(final JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<SortHint> objectList = new ArrayList<SortHint>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getObject(i)));
        }
        // Callers cannot modify the result, and its order matches the array indexes.
        return Collections.unmodifiableList(objectList);
    }

    public static SortHint toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }

        final SortHintImpl result = new SortHintImpl();
        result.setBillingPackageId(object.getString("billingPackageId"));
        result.setToTop(object.getBooleanValue("toTop"));
        return result;
    }

    @Override
    public SortHint mapObject(final JsonDocument body) {
        return toObject(body.getObject());
    }

    @Override
    public String objectToString(final SortHint object) {
        return fromObject(object).toString();
    }

    /**
     * Writes into the given target and returns that same object; the target goes to
     * Validate.notNull before the null-object check, so it is checked even when the hint is null,
     * which then yields null.
     */
    public static JsonObject fromObject(final SortHint object, final MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (object == null) {
            return null;
        }

        jsonObject.setString("billingPackageId", object.billingPackageId());
        jsonObject.setBooleanValue("toTop", object.toTop());

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SortHint>> {
        @Override
        public List<SortHint> mapObject(final JsonDocument body) {
            return toList(body.getArray());
        }

        @Override
        public String objectToString(final List<SortHint> object) {
            return fromList(object).toString();
        }
    }
}

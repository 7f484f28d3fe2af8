/*
 * Converts paywall package settings between JSON and BillingPackageIds. toObject reads six keys
 * into a new BillingPackageIdsImpl, turning the period text into a BillingPackagePeriod constant
 * and the id array into a string list. fromObject writes the same keys back. The list methods
 * apply these per element. The instance methods and ListMapper adapt them to AbstractBodyMapper by
 * taking a document's root object or array.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.util.JsonArrayConverters;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingPackageIdsMapper extends AbstractBodyMapper<BillingPackageIds> {

    /**
     * Body mapper for documents whose root is an array of package settings.
     */
    public static class ListMapper extends AbstractBodyMapper<List<BillingPackageIds>> {
        @Override
        public List<BillingPackageIds> mapObject(JsonDocument object) {
            return BillingPackageIdsMapper.toList(object.getArray());
        }

        @Override
        public String objectToString(List<BillingPackageIds> data) {
            return BillingPackageIdsMapper.fromList(data).toString();
        }
    }

    @Override
    public BillingPackageIds mapObject(JsonDocument object) {
        return toObject(object.getObject());
    }

    @Override
    public String objectToString(BillingPackageIds data) {
        return fromObject(data).toString();
    }

    /**
     * Null input yields null. The period is resolved by EnumHelper.fromName against
     * BillingPackagePeriod.values(), and fromObject writes it back by name(), so renaming a
     * constant changes the stored text.
     */
    public static BillingPackageIds toObject(JsonObject data) {
        if (data == null) {
            return null;
        } else {
            BillingPackageIdsImpl billingPackageIds = new BillingPackageIdsImpl();

            billingPackageIds.setName(data.getString("name"));
            billingPackageIds.setRatio(data.getDoubleValue("ratio"));
            billingPackageIds.setPromotedBillingPackageId(data.getString("promotedBillingPackageId"));
            // Read with getString, so a JSON string such as "3" stays text; the model keeps no
            // numeric form.
            billingPackageIds.setPromotedPackageDuration(data.getString("promotedPackageDuration"));
            billingPackageIds.setPromotedPackagePeriod(EnumHelper.fromName(BillingPackagePeriod.values(), data.getStringOrEmpty("promotedPackagePeriod")));
            // The JSON array of ids becomes a string list through JsonArrayConverters.toStrings.
            billingPackageIds.setPaywallPackageIds(JsonArrayConverters.toStrings(data.getArray("paywallPackageIds")));

            return billingPackageIds;
        }
    }

    public static List<BillingPackageIds> toList(JsonArray array) {
        if (array == null) {
            return null;
        } else {
            List<BillingPackageIds> list = new ArrayList<BillingPackageIds>();
            for (int i = 0; i < array.size(); i++) {
                list.add(toObject(array.getObject(i)));
            }
            // The returned list is unmodifiable and follows the array's index order.
            return Collections.unmodifiableList(list);
        }
    }

    public static JsonObject fromObject(BillingPackageIds data) {
        return fromObject(data, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(BillingPackageIds data, MutableJsonObject object) {
        // The target is validated before the data null test, so that check runs whatever data
        // holds.
        Validate.notNull(object);
        if (data == null) {
            return null;
        } else {
            object.setString("name", data.name());
            object.setDoubleValue("ratio", data.ratio());
            object.setString("promotedBillingPackageId", data.promotedBillingPackageId());
            object.setString("promotedPackageDuration", data.promotedPackageDuration());
            // A null period is written as null rather than being dereferenced.
            object.setString("promotedPackagePeriod", data.promotedPackagePeriod() != null ? data.promotedPackagePeriod().name() : null);
            object.setArray("paywallPackageIds", JsonArrayConverters.fromStrings(data.paywallPackageIds()));

            return object;
        }
    }

    public static JsonArray fromList(List<BillingPackageIds> list) {
        if (list == null) {
            return null;
        } else {
            MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
            for (BillingPackageIds object : list) {
                // Each element goes through the one-argument overload and so gets its own new
                // object.
                array.addObject(fromObject(object));
            }
            return array;
        }
    }

}

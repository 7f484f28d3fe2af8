/*
 * Converts BillingOfferPackage between the scratch JSON types and BillingOfferPackageImpl, field
 * by field, under keys matching the accessor names. Strings and ratio are copied directly, and the
 * period travels as its enum constant name. Both buttons go through one shared
 * StylizedButtonOptionSerializer that reads and writes its key on the parent object. Lists are
 * mapped element by element in order, and the AbstractBodyMapper overrides and the nested
 * ListMapper expose the static helpers for document bodies.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.misalia.shared.model.serializer.option.StylizedButtonOptionSerializer;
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

public class BillingOfferPackageMapper extends AbstractBodyMapper<BillingOfferPackage> {

    /**
     * Static and shared, and used for both positiveButton and negativeButton; only the key passed
     * in differs.
     */
    private static StylizedButtonOptionSerializer serializer_com_misalia_shared_model_serializer_option_StylizedButtonOptionSerializer = new StylizedButtonOptionSerializer();

    /**
     * A null array gives null. Otherwise each element is mapped in index order, and the list
     * returned is unmodifiable.
     */
    public static List<BillingOfferPackage> toList(JsonArray jsonArray) {
        if (jsonArray == null)
            return null;

        List<BillingOfferPackage> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static BillingOfferPackage toObject(JsonObject jsonObject) {
        if (jsonObject == null)
            return null;

        BillingOfferPackageImpl object = new BillingOfferPackageImpl();
        object.setName(jsonObject.getString("name"));
        object.setRatio(jsonObject.getDoubleValue("ratio"));
        object.setOfferText(jsonObject.getString("offerText"));
        object.setPromotedBillingPackageId(jsonObject.getString("promotedBillingPackageId"));
        object.setPromotedPackageDuration(jsonObject.getString("promotedPackageDuration"));
        // The period is read with getStringOrEmpty and matched against the BillingPackagePeriod
        // constants by EnumHelper.fromName. This is the inverse of the name() written in
        // fromObject.
        object.setPromotedPackagePeriod(EnumHelper.fromName(BillingPackagePeriod.values(),jsonObject.getStringOrEmpty("promotedPackagePeriod")));
        // The serializer is given the whole object and the key, so it reads the button from that
        // key itself.
        object.setPositiveButton(serializer_com_misalia_shared_model_serializer_option_StylizedButtonOptionSerializer.deserialize(jsonObject, "positiveButton"));
        object.setNegativeButton(serializer_com_misalia_shared_model_serializer_option_StylizedButtonOptionSerializer.deserialize(jsonObject, "negativeButton"));
        return object;
    }

    public static JsonArray fromList(List<BillingOfferPackage> list) {
        if (list == null)
            return null;
        MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (BillingOfferPackage object : list) {
            mutableJsonArray.addObject(fromObject(object));
        }
        return mutableJsonArray;
    }

    public static JsonObject fromObject(BillingOfferPackage object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Validate.notNull checks the target before the null-object test, so a target must be supplied
     * even when object is null. A null object then returns null without writing anything.
     */
    public static JsonObject fromObject(BillingOfferPackage object, MutableJsonObject mutableJsonObject) {
        Validate.notNull(mutableJsonObject);
        if (object == null)
            return null;

        mutableJsonObject.setString("name", object.name());
        mutableJsonObject.setDoubleValue("ratio", object.ratio());
        mutableJsonObject.setString("offerText", object.offerText());
        mutableJsonObject.setString("promotedBillingPackageId", object.promotedBillingPackageId());
        mutableJsonObject.setString("promotedPackageDuration", object.promotedPackageDuration());
        // A null period is written as a null string instead of being left out.
        mutableJsonObject.setString("promotedPackagePeriod", object.promotedPackagePeriod() != null ? object.promotedPackagePeriod().name() : null);
        // Written through the same serializer used for reading, so each button key round-trips in
        // the same form.
        serializer_com_misalia_shared_model_serializer_option_StylizedButtonOptionSerializer.serialize(mutableJsonObject, "positiveButton", object.positiveButton());
        serializer_com_misalia_shared_model_serializer_option_StylizedButtonOptionSerializer.serialize(mutableJsonObject, "negativeButton", object.negativeButton());

        return mutableJsonObject;
    }

    @Override
    public BillingOfferPackage mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    public static class ListMapper extends AbstractBodyMapper<List<BillingOfferPackage>> {
        @Override
        public List<BillingOfferPackage> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<BillingOfferPackage> object) {
            // A null list makes fromList return null, so toString throws NullPointerException;
            // callers must pass a list.
            return fromList(object).toString();
        }
    }

    @Override
    public String objectToString(BillingOfferPackage object) {
        // Needs a non-null package, because fromObject returns null for null.
        return fromObject(object).toString();
    }
}

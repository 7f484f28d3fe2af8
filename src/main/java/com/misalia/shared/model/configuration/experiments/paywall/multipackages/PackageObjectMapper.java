/*
 * Converts between JSON and PackageObject, for one object or a list. toObject fills a
 * PackageObjectImpl from ten keys, sending the styled texts to StylizedStringMapper and the
 * discount to DiscountObjectMapper. fromObject writes the same keys back, so reading what was
 * written restores each field. Two keys differ from the accessor names: continueButton is stored
 * under "continue" and priceLabel under "price". The period is stored as the name of its enum
 * constant, and MultiPackagesPaywallObjectMapper uses toList and fromList for its packages array.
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

public class PackageObjectMapper extends AbstractBodyMapper<PackageObject> {
    /**
     * Elements are converted one by one with the single-argument fromObject, in list order. A null
     * element gives null from it before addObject is called.
     */
    public static JsonArray fromList(List<PackageObject> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray mutableArray = ScratchConfiguration.getJsonFactory().create2();
        for (PackageObject fromObject : list) {
            mutableArray.addObject(fromObject(fromObject));
        }
        return mutableArray;
    }

    public static JsonObject fromObject(PackageObject packageObject) {
        return fromObject(packageObject, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PackageObject> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // Elements are collected by index and wrapped with Collections.unmodifiableList, so the
        // returned list rejects changes. An index where getObject gives null becomes a null entry.
        List arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.size(); i++) {
            arrayList.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(arrayList);
    }

    public static PackageObject toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PackageObjectImpl packageObjectImpl = new PackageObjectImpl();
        packageObjectImpl.setPackageId(jsonObject.getString("packageId"));
        packageObjectImpl.setTitle(StylizedStringMapper.toObject(jsonObject.getObject("title")));
        packageObjectImpl.setSubtitle(StylizedStringMapper.toObject(jsonObject.getObject("subtitle")));
        packageObjectImpl.setMoreInfo(StylizedStringMapper.toObject(jsonObject.getObject("moreInfo")));
        // The JSON key is "continue", not "continueButton". fromObject uses the same key, and
        // renaming only one side would lose the value on a round trip.
        packageObjectImpl.setContinueButton(StylizedStringMapper.toObject(jsonObject.getObject("continue")));
        packageObjectImpl.setLegalNote(StylizedStringMapper.toObject(jsonObject.getObject("legalNote")));
        // Likewise, the price label is stored under the key "price".
        packageObjectImpl.setPriceLabel(StylizedStringMapper.toObject(jsonObject.getObject("price")));
        packageObjectImpl.setDiscount(DiscountObjectMapper.toObject(jsonObject.getObject("discount")));
        packageObjectImpl.setYearlyMultiple(jsonObject.getIntValue("yearlyMultiple"));
        // The period is looked up by name among BillingPackagePeriod.values(), matching the name()
        // that fromObject writes.
        packageObjectImpl.setPeriod(EnumHelper.fromName(BillingPackagePeriod.values(), jsonObject.getStringOrEmpty("period")));
        return packageObjectImpl;
    }

    @Override
    public PackageObject mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(PackageObject packageObject) {
        return fromObject(packageObject).toString();
    }

    /**
     * Validate.notNull runs on mutableJsonObject before the null test. Fields are written onto that object,
     * which is also returned.
     */
    public static JsonObject fromObject(PackageObject packageObject, MutableJsonObject mutableJsonObject) {
        Validate.notNull(mutableJsonObject);
        // Returning here leaves the passed object untouched, with no keys written.
        if (packageObject == null) {
            return null;
        }
        mutableJsonObject.setString("packageId", packageObject.packageId());
        mutableJsonObject.setObject("title", StylizedStringMapper.fromObject(packageObject.title()));
        mutableJsonObject.setObject("subtitle", StylizedStringMapper.fromObject(packageObject.subtitle()));
        mutableJsonObject.setObject("moreInfo", StylizedStringMapper.fromObject(packageObject.moreInfo()));
        mutableJsonObject.setObject("continue", StylizedStringMapper.fromObject(packageObject.continueButton()));
        mutableJsonObject.setObject("legalNote", StylizedStringMapper.fromObject(packageObject.legalNote()));
        mutableJsonObject.setObject("price", StylizedStringMapper.fromObject(packageObject.priceLabel()));
        mutableJsonObject.setObject("discount", DiscountObjectMapper.fromObject(packageObject.discount()));
        mutableJsonObject.setIntValue("yearlyMultiple", packageObject.yearlyMultiple());
        // A null period is written as a null string, which avoids calling name() on null.
        mutableJsonObject.setString("period", packageObject.period() != null ? packageObject.period().name() : null);
        return mutableJsonObject;
    }

    /**
     * Handles a document whose top level is an array of packages, through toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PackageObject>> {
        @Override
        public List<PackageObject> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
            return PackageObjectMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PackageObject> list) {
            return PackageObjectMapper.fromList(list).toString();
        }
    }
}

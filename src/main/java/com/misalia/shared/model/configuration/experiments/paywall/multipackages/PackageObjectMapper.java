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
 * Converts between PackageObject and its JSON form. The keys read in toObject and written in
 * fromObject must match.
 */
public class PackageObjectMapper extends e_2<PackageObject> {
    public static a fromList(List<PackageObject> list) {
        if (list == null) {
            return null;
        }
        g_2 mutableArray = com.dralanor.scratch.a.e().a();
        for (PackageObject fromObject : list) {
            mutableArray.b(fromObject(fromObject));
        }
        return mutableArray;
    }

    public static c_2 fromObject(PackageObject packageObject) {
        return fromObject(packageObject, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null input gives null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<PackageObject> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.size(); i++) {
            arrayList.add(toObject(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Builds a new Impl on every call, and null input gives null.
     */
    public static PackageObject toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PackageObjectImpl packageObjectImpl = new PackageObjectImpl();
        packageObjectImpl.setPackageId(jsonObject.p("packageId"));
        packageObjectImpl.setTitle(StylizedStringMapper.toObject(jsonObject.g("title")));
        packageObjectImpl.setSubtitle(StylizedStringMapper.toObject(jsonObject.g("subtitle")));
        packageObjectImpl.setMoreInfo(StylizedStringMapper.toObject(jsonObject.g("moreInfo")));
        // The keys "continue" and "price" differ from the property names continueButton and
        // priceLabel. Rename both mapper directions together, or the value no longer round-trips.
        packageObjectImpl.setContinueButton(StylizedStringMapper.toObject(jsonObject.g("continue")));
        packageObjectImpl.setLegalNote(StylizedStringMapper.toObject(jsonObject.g("legalNote")));
        packageObjectImpl.setPriceLabel(StylizedStringMapper.toObject(jsonObject.g("price")));
        packageObjectImpl.setDiscount(DiscountObjectMapper.toObject(jsonObject.g("discount")));
        packageObjectImpl.setYearlyMultiple(jsonObject.x("yearlyMultiple"));
        // BillingPackagePeriod.values() is passed along with the stored text. This is the
        // counterpart of fromObject writing name().
        packageObjectImpl.setPeriod(f_2.a(BillingPackagePeriod.values(), jsonObject.y("period")));
        return packageObjectImpl;
    }

    @Override
    public PackageObject mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(PackageObject packageObject) {
        return fromObject(packageObject).toString();
    }

    /**
     * l_2.e runs on mutableJsonObject before the null test. Fields are written onto that object,
     * which is also returned.
     */
    public static c_2 fromObject(PackageObject packageObject, h_2 mutableJsonObject) {
        l_2.e(mutableJsonObject);
        if (packageObject == null) {
            return null;
        }
        mutableJsonObject.t("packageId", packageObject.packageId());
        mutableJsonObject.u("title", StylizedStringMapper.fromObject(packageObject.title()));
        mutableJsonObject.u("subtitle", StylizedStringMapper.fromObject(packageObject.subtitle()));
        mutableJsonObject.u("moreInfo", StylizedStringMapper.fromObject(packageObject.moreInfo()));
        mutableJsonObject.u("continue", StylizedStringMapper.fromObject(packageObject.continueButton()));
        mutableJsonObject.u("legalNote", StylizedStringMapper.fromObject(packageObject.legalNote()));
        mutableJsonObject.u("price", StylizedStringMapper.fromObject(packageObject.priceLabel()));
        mutableJsonObject.u("discount", DiscountObjectMapper.fromObject(packageObject.discount()));
        mutableJsonObject.s("yearlyMultiple", packageObject.yearlyMultiple());
        // A null period is written as null, and otherwise as the constant's name. Renaming a
        // BillingPackagePeriod constant therefore changes the stored text.
        mutableJsonObject.t("period", packageObject.period() != null ? packageObject.period().name() : null);
        return mutableJsonObject;
    }

    /**
     * Whole-list variant. mapObject yields null whenever toList receives null.
     */
    public static class ListMapper extends e_2<List<PackageObject>> {
        @Override
        public List<PackageObject> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
            return PackageObjectMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PackageObject> list) {
            return PackageObjectMapper.fromList(list).toString();
        }
    }
}

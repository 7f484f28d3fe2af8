package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.AdvantagesStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts between MultiPackagesPaywallObject and its JSON form. The keys written in fromObject
 * must stay identical to those read in toObject, or a value written under one key is not found
 * under the other.
 */
public class MultiPackagesPaywallObjectMapper extends e_2<MultiPackagesPaywallObject> {
    /**
     * A null list gives null, not an empty array. Each element goes through the one-argument
     * fromObject.
     */
    public static a fromList(List<MultiPackagesPaywallObject> list) {
        if (list == null) {
            return null;
        }
        g_2 mutableArray = com.dralanor.scratch.a.e().a();
        for (MultiPackagesPaywallObject fromObject : list) {
            mutableArray.b(fromObject(fromObject));
        }
        return mutableArray;
    }

    public static c_2 fromObject(MultiPackagesPaywallObject multiPackagesPaywallObject) {
        return fromObject(multiPackagesPaywallObject, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null input gives null, while an empty array gives an empty list. The result is unmodifiable,
     * so callers cannot add or remove entries.
     */
    public static List<MultiPackagesPaywallObject> toList(a jsonArray) {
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
     * Builds a new Impl on every call, and null input gives null. These key names must match the
     * ones written in fromObject.
     */
    public static MultiPackagesPaywallObject toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MultiPackagesPaywallObjectImpl multiPackagesPaywallObjectImpl = new MultiPackagesPaywallObjectImpl();
        multiPackagesPaywallObjectImpl.setPageStyle(PaywallPageStyleMapper.toObject(jsonObject.g("pageStyle")));
        multiPackagesPaywallObjectImpl.setAdvantagesStyle(AdvantagesStyleMapper.toObject(jsonObject.g("advantagesStyle")));
        multiPackagesPaywallObjectImpl.setAdvantages(StylizedStringMapper.toList(jsonObject.f("advantages")));
        multiPackagesPaywallObjectImpl.setPackagesStyle(PackagesStyleMapper.toObject(jsonObject.g("packagesStyle")));
        multiPackagesPaywallObjectImpl.setDefaultPackageIndex(jsonObject.x("defaultPackageIndex"));
        multiPackagesPaywallObjectImpl.setPackages(PackageObjectMapper.toList(jsonObject.f("packages")));
        return multiPackagesPaywallObjectImpl;
    }

    @Override
    public MultiPackagesPaywallObject mapObject(f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(MultiPackagesPaywallObject multiPackagesPaywallObject) {
        return fromObject(multiPackagesPaywallObject).toString();
    }

    /**
     * l_2.e runs on mutableJsonObject before the null test, so it is reached even when the object
     * is null. Fields are written onto the passed object, which is also the return value.
     */
    public static c_2 fromObject(MultiPackagesPaywallObject multiPackagesPaywallObject, h_2 mutableJsonObject) {
        l_2.e(mutableJsonObject);
        if (multiPackagesPaywallObject == null) {
            return null;
        }
        mutableJsonObject.u("pageStyle", PaywallPageStyleMapper.fromObject(multiPackagesPaywallObject.pageStyle()));
        mutableJsonObject.u("advantagesStyle", AdvantagesStyleMapper.fromObject(multiPackagesPaywallObject.advantagesStyle()));
        mutableJsonObject.m("advantages", StylizedStringMapper.fromList(multiPackagesPaywallObject.advantages()));
        mutableJsonObject.u("packagesStyle", PackagesStyleMapper.fromObject(multiPackagesPaywallObject.packagesStyle()));
        mutableJsonObject.s("defaultPackageIndex", multiPackagesPaywallObject.defaultPackageIndex());
        mutableJsonObject.m("packages", PackageObjectMapper.fromList(multiPackagesPaywallObject.packages()));
        return mutableJsonObject;
    }

    /**
     * Applies the same conversion to a whole list. mapObject yields null whenever toList receives
     * null.
     */
    public static class ListMapper extends e_2<List<MultiPackagesPaywallObject>> {
        @Override
        public List<MultiPackagesPaywallObject> mapObject(f_2 jsonDocument) {
            return MultiPackagesPaywallObjectMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<MultiPackagesPaywallObject> list) {
            return MultiPackagesPaywallObjectMapper.fromList(list).toString();
        }
    }
}

/*
 * Converts between JSON and MultiPackagesPaywallObject in both directions, for one object or a
 * list. toObject builds a MultiPackagesPaywallObjectImpl from six keys and hands each nested value
 * to its own mapper, such as PackageObjectMapper for the packages array. fromObject writes the
 * same six keys back through those same mappers, so a round trip uses matching names. mapObject,
 * objectToString and the nested ListMapper connect these static methods to AbstractBodyMapper. In
 * this class a null object, list or array maps to null rather than to an empty value.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.paywall.AdvantagesStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPackagesPaywallObjectMapper extends AbstractBodyMapper<MultiPackagesPaywallObject> {
    /**
     * Each element is converted with the one-argument fromObject, in list order. A null element
     * comes back from it as null before addObject is called.
     */
    public static JsonArray fromList(List<MultiPackagesPaywallObject> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray mutableArray = ScratchConfiguration.getJsonFactory().create2();
        for (MultiPackagesPaywallObject fromObject : list) {
            mutableArray.addObject(fromObject(fromObject));
        }
        return mutableArray;
    }

    public static JsonObject fromObject(MultiPackagesPaywallObject multiPackagesPaywallObject) {
        return fromObject(multiPackagesPaywallObject, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<MultiPackagesPaywallObject> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // Elements are collected by index and wrapped with Collections.unmodifiableList, so
        // callers cannot add, remove or replace entries. Any index where getObject gives null
        // becomes a null entry through toObject.
        List arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.size(); i++) {
            arrayList.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(arrayList);
    }

    public static MultiPackagesPaywallObject toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Nested values are converted by their own mappers first, and whatever those return, null
        // included, is stored unchanged through the setters.
        MultiPackagesPaywallObjectImpl multiPackagesPaywallObjectImpl = new MultiPackagesPaywallObjectImpl();
        multiPackagesPaywallObjectImpl.setPageStyle(PaywallPageStyleMapper.toObject(jsonObject.getObject("pageStyle")));
        multiPackagesPaywallObjectImpl.setAdvantagesStyle(AdvantagesStyleMapper.toObject(jsonObject.getObject("advantagesStyle")));
        multiPackagesPaywallObjectImpl.setAdvantages(StylizedStringMapper.toList(jsonObject.getArray("advantages")));
        multiPackagesPaywallObjectImpl.setPackagesStyle(PackagesStyleMapper.toObject(jsonObject.getObject("packagesStyle")));
        multiPackagesPaywallObjectImpl.setDefaultPackageIndex(jsonObject.getIntValue("defaultPackageIndex"));
        multiPackagesPaywallObjectImpl.setPackages(PackageObjectMapper.toList(jsonObject.getArray("packages")));
        return multiPackagesPaywallObjectImpl;
    }

    @Override
    public MultiPackagesPaywallObject mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(MultiPackagesPaywallObject multiPackagesPaywallObject) {
        return fromObject(multiPackagesPaywallObject).toString();
    }

    /**
     * Validate.notNull runs on mutableJsonObject before the null test, so it is reached even when the object
     * is null. Fields are written onto the passed object, which is also the return value.
     */
    public static JsonObject fromObject(MultiPackagesPaywallObject multiPackagesPaywallObject, MutableJsonObject mutableJsonObject) {
        Validate.notNull(mutableJsonObject);
        // For a null source object no key is written, so the passed mutableJsonObject stays as it
        // was.
        if (multiPackagesPaywallObject == null) {
            return null;
        }
        mutableJsonObject.setObject("pageStyle", PaywallPageStyleMapper.fromObject(multiPackagesPaywallObject.pageStyle()));
        mutableJsonObject.setObject("advantagesStyle", AdvantagesStyleMapper.fromObject(multiPackagesPaywallObject.advantagesStyle()));
        mutableJsonObject.setArray("advantages", StylizedStringMapper.fromList(multiPackagesPaywallObject.advantages()));
        mutableJsonObject.setObject("packagesStyle", PackagesStyleMapper.fromObject(multiPackagesPaywallObject.packagesStyle()));
        mutableJsonObject.setIntValue("defaultPackageIndex", multiPackagesPaywallObject.defaultPackageIndex());
        mutableJsonObject.setArray("packages", PackageObjectMapper.fromList(multiPackagesPaywallObject.packages()));
        return mutableJsonObject;
    }

    /**
     * Handles a document whose top level is an array, passing the element work to the static
     * toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MultiPackagesPaywallObject>> {
        @Override
        public List<MultiPackagesPaywallObject> mapObject(JsonDocument jsonDocument) {
            return MultiPackagesPaywallObjectMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<MultiPackagesPaywallObject> list) {
            return MultiPackagesPaywallObjectMapper.fromList(list).toString();
        }
    }
}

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
 * Converts between MultiPackagesPaywallExperiment and the JSON types, delegating each nested field
 * to its own mapper.
 */
public class MultiPackagesPaywallExperimentMapper extends e_2<MultiPackagesPaywallExperiment> {

    public static class ListMapper extends e_2<List<MultiPackagesPaywallExperiment>> {

        @Override
        public List<MultiPackagesPaywallExperiment> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<MultiPackagesPaywallExperiment> object) {
            return fromList(object).toString();
        }
    }

    /**
     * A null list gives null; an empty list gives an empty array.
     */
    public static a fromList(List<MultiPackagesPaywallExperiment> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (MultiPackagesPaywallExperiment object: list) {
            array.b(fromObject(object));
        }

        return array;
    }

    public static c_2 fromObject(MultiPackagesPaywallExperiment object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    public static List<MultiPackagesPaywallExperiment> toList(a array) {
        if (array == null) {
            return null;
        }

        List<MultiPackagesPaywallExperiment> list = new ArrayList<MultiPackagesPaywallExperiment>();

        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.a(i)));
        }

        // The caller gets a read-only list in JSON order.
        return Collections.unmodifiableList(list);
    }

    public static MultiPackagesPaywallExperiment toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MultiPackagesPaywallExperimentImpl obj = new MultiPackagesPaywallExperimentImpl();
        obj.setPageStyle(PaywallPageStyleMapper.toObject(jsonObject.g("pageStyle")));
        obj.setAdvantagesStyle(AdvantagesStyleMapper.toObject(jsonObject.g("advantagesStyle")));
        // advantages and packages are read as arrays and become null, not empty, when toList
        // receives null.
        obj.setAdvantages(StylizedStringMapper.toList(jsonObject.f("advantages")));
        obj.setPackagesStyle(PackagesStyleMapper.toObject(jsonObject.g("packagesStyle")));
        // Taken as-is; nothing here ties it to the length of packages.
        obj.setDefaultPackageIndex(jsonObject.x("defaultPackageIndex"));
        obj.setPackages(PackageObjectMapper.toList(jsonObject.f("packages")));
        obj.setName(jsonObject.p("name"));
        obj.setRatio(jsonObject.q("ratio"));
        return obj;
    }

    @Override
    public MultiPackagesPaywallExperiment mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(MultiPackagesPaywallExperiment object) {
        return fromObject(object).toString();
    }

    public static c_2 fromObject(MultiPackagesPaywallExperiment object, h_2 jsonObject) {
        // Runs before the null check, so it applies even when object is null.
        l_2.e(jsonObject);

        // With a null object, the passed-in JSON object is left untouched and null is returned.
        if (object == null) {
            return null;
        }

        jsonObject.u("pageStyle", PaywallPageStyleMapper.fromObject(object.pageStyle()));
        jsonObject.u("advantagesStyle", AdvantagesStyleMapper.fromObject(object.advantagesStyle()));
        // Written with m for the arrays, u for nested objects, and t, s or r for the scalars; keep
        // each key matching toObject.
        jsonObject.m("advantages", StylizedStringMapper.fromList(object.advantages()));
        jsonObject.u("packagesStyle", PackagesStyleMapper.fromObject(object.packagesStyle()));
        jsonObject.s("defaultPackageIndex", object.defaultPackageIndex());
        jsonObject.m("packages", PackageObjectMapper.fromList(object.packages()));
        jsonObject.t("name", object.name());
        jsonObject.r("ratio", object.ratio());
        return jsonObject;
    }

}

/*
 * Converts MultiPackagesPaywallExperiment values to and from JSON. toObject reads eight keys into
 * a new MultiPackagesPaywallExperimentImpl, passing the nested styles, advantages and packages to
 * their own mappers and reading name and ratio as plain values. fromObject writes the same keys
 * under the same names. fromList and toList repeat the single-object conversion for each element,
 * and ListMapper with the outer instance methods applies them to whole JSON documents.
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

public class MultiPackagesPaywallExperimentMapper extends AbstractBodyMapper<MultiPackagesPaywallExperiment> {

    /**
     * Maps a document whose root is a JSON array of experiments.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MultiPackagesPaywallExperiment>> {

        @Override
        public List<MultiPackagesPaywallExperiment> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<MultiPackagesPaywallExperiment> object) {
            return fromList(object).toString();
        }
    }

    /**
     * Returns null for a null list instead of an empty array, and converts the elements in order.
     */
    public static JsonArray fromList(List<MultiPackagesPaywallExperiment> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();

        for (MultiPackagesPaywallExperiment object: list) {
            array.addObject(fromObject(object));
        }

        return array;
    }

    public static JsonObject fromObject(MultiPackagesPaywallExperiment object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null. Otherwise it returns an unmodifiable list with one element per
     * array slot, in order.
     */
    public static List<MultiPackagesPaywallExperiment> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<MultiPackagesPaywallExperiment> list = new ArrayList<MultiPackagesPaywallExperiment>();

        for (int i = 0; i < array.size(); ++i) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Returns null for a null object. Each key name must match the one written in fromObject for a
     * round trip to keep the value.
     */
    public static MultiPackagesPaywallExperiment toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MultiPackagesPaywallExperimentImpl obj = new MultiPackagesPaywallExperimentImpl();
        obj.setPageStyle(PaywallPageStyleMapper.toObject(jsonObject.getObject("pageStyle")));
        obj.setAdvantagesStyle(AdvantagesStyleMapper.toObject(jsonObject.getObject("advantagesStyle")));
        obj.setAdvantages(StylizedStringMapper.toList(jsonObject.getArray("advantages")));
        obj.setPackagesStyle(PackagesStyleMapper.toObject(jsonObject.getObject("packagesStyle")));
        // The index and ratio are read as primitive int and double values, unlike name, which is
        // read with getString.
        obj.setDefaultPackageIndex(jsonObject.getIntValue("defaultPackageIndex"));
        obj.setPackages(PackageObjectMapper.toList(jsonObject.getArray("packages")));
        obj.setName(jsonObject.getString("name"));
        obj.setRatio(jsonObject.getDoubleValue("ratio"));
        return obj;
    }

    @Override
    public MultiPackagesPaywallExperiment mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(MultiPackagesPaywallExperiment object) {
        return fromObject(object).toString();
    }

    /**
     * Validate.notNull checks the target before object is tested, so the check runs even for a
     * null object. A null object then returns null without writing any keys.
     */
    public static JsonObject fromObject(MultiPackagesPaywallExperiment object, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (object == null) {
            return null;
        }

        jsonObject.setObject("pageStyle", PaywallPageStyleMapper.fromObject(object.pageStyle()));
        jsonObject.setObject("advantagesStyle", AdvantagesStyleMapper.fromObject(object.advantagesStyle()));
        jsonObject.setArray("advantages", StylizedStringMapper.fromList(object.advantages()));
        jsonObject.setObject("packagesStyle", PackagesStyleMapper.fromObject(object.packagesStyle()));
        jsonObject.setIntValue("defaultPackageIndex", object.defaultPackageIndex());
        jsonObject.setArray("packages", PackageObjectMapper.fromList(object.packages()));
        // name and ratio come from the Experiment side of the type and are written as plain JSON
        // values next to the nested objects and arrays.
        jsonObject.setString("name", object.name());
        jsonObject.setDoubleValue("ratio", object.ratio());
        return jsonObject;
    }

}

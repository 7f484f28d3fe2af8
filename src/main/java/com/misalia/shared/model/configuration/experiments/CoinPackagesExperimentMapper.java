/*
 * Converts CoinPackagesExperiment values to and from scratch JSON objects with "name", "ratio" and
 * a nested "packages" array. The nested array is delegated to the list methods of
 * CoinPackageModelMapper in both directions. The list methods of this class apply toObject and
 * fromObject per element. The outer mapper reads a document whose root is one object, and
 * ListMapper reads one whose root is an array.
 */
package com.misalia.shared.model.configuration.experiments;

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

public class CoinPackagesExperimentMapper extends AbstractBodyMapper<CoinPackagesExperiment> {

    public static JsonArray fromList(List<CoinPackagesExperiment> list) {
        // A null list maps to null rather than to an empty array.
        if (list == null) return null;
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final CoinPackagesExperiment obj : list) {
            array.addObject(fromObject(obj));
        }
        return array;
    }

    public static JsonObject fromObject(CoinPackagesExperiment model) {
        return fromObject(model, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<CoinPackagesExperiment> toList(JsonArray array) {
        // A null array gives null; otherwise each element is decoded in index order into an
        // unmodifiable list.
        if (array == null) return null;
        final List<CoinPackagesExperiment> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static CoinPackagesExperiment toObject(JsonObject json) {
        if (json == null) return null;
        final CoinPackagesExperimentImpl model = new CoinPackagesExperimentImpl();
        model.setName(json.getString("name"));
        model.setRatio(json.getDoubleValue("ratio"));
        // The nested array goes through CoinPackageModelMapper.toList, so a null array leaves
        // packages null, and otherwise packages holds an unmodifiable list.
        model.setPackages(CoinPackageModelMapper.toList(json.getArray("packages")));
        return model;
    }

    @Override
    public CoinPackagesExperiment mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(CoinPackagesExperiment model) {
        return fromObject(model).toString();
    }

    public static JsonObject fromObject(CoinPackagesExperiment model, MutableJsonObject json) {
        // The target is validated before the null model check.
        Validate.notNull(json);
        if (model == null) return null;
        json.setString("name", model.name());
        json.setDoubleValue("ratio", model.ratio());
        // A null packages list makes fromList return null, and that null is passed to setArray.
        json.setArray("packages", CoinPackageModelMapper.fromList(model.packages()));
        return json;
    }

    /*
     * List Mapper
     */

    public static class ListMapper extends AbstractBodyMapper<List<CoinPackagesExperiment>> {
        @Override
        public List<CoinPackagesExperiment> mapObject(JsonDocument document) {
            // Expects an array at the document root; the outer mapper expects an object.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<CoinPackagesExperiment> list) {
            return fromList(list).toString();
        }
    }

}

/*
 * Converts CoinPackageModel values to and from scratch JSON objects with the double keys "coins"
 * and "price". Single objects go through toObject and the two-argument fromObject, and the list
 * methods loop over these in order. CoinPackagesExperimentMapper also calls fromList and toList to
 * handle its nested "packages" array. ListMapper covers documents whose root is an array.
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

public class CoinPackageModelMapper extends AbstractBodyMapper<CoinPackageModel> {

    public static JsonArray fromList(List<CoinPackageModel> list) {
        // A null list maps to null; CoinPackagesExperimentMapper relies on this to pass a null
        // packages list through.
        if (list == null) return null;
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final CoinPackageModel obj : list) {
            array.addObject(fromObject(obj));
        }
        return array;
    }

    public static JsonObject fromObject(CoinPackageModel model) {
        return fromObject(model, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<CoinPackageModel> toList(JsonArray array) {
        // A null array gives null and an empty array gives an empty list, so a nested "packages"
        // array keeps that difference.
        if (array == null) return null;
        final List<CoinPackageModel> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The returned list is unmodifiable, and it becomes the packages list of a decoded
        // CoinPackagesExperiment.
        return Collections.unmodifiableList(list);
    }

    public static CoinPackageModel toObject(JsonObject json) {
        if (json == null) return null;
        final CoinPackageModelImpl model = new CoinPackageModelImpl();
        model.setCoins(json.getDoubleValue("coins"));
        model.setPrice(json.getDoubleValue("price"));
        return model;
    }

    @Override
    public CoinPackageModel mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(CoinPackageModel model) {
        return fromObject(model).toString();
    }

    public static JsonObject fromObject(CoinPackageModel model, MutableJsonObject json) {
        // Validates the target before the model null check.
        Validate.notNull(json);
        if (model == null) return null;
        json.setDoubleValue("coins", model.coins());
        json.setDoubleValue("price", model.price());
        return json;
    }

    /*
     * List Mapper
     */

    public static class ListMapper extends AbstractBodyMapper<List<CoinPackageModel>> {
        @Override
        public List<CoinPackageModel> mapObject(JsonDocument document) {
            // Expects an array at the document root.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<CoinPackageModel> list) {
            return fromList(list).toString();
        }
    }

}

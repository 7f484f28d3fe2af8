/*
 * Converts OnlineConfigurations wrappers to and from JSON objects with a single "results" array,
 * and serves as the HTTP body mapper for them. Reading builds an OnlineConfigurationsImpl whose
 * list comes from OnlineConfigurationMapper.toList. Writing sends the list back through
 * OnlineConfigurationMapper.fromList, so each element is converted by that mapper. ListMapper
 * handles a top-level array of these wrappers.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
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

public class OnlineConfigurationsMapper extends AbstractBodyMapper<OnlineConfigurations> {
    /**
     * A null list returns null, and each element, including a null one, goes through fromObject.
     */
    public static JsonArray fromList(List<OnlineConfigurations> list) {
        if (list == null) return null;
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (OnlineConfigurations object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(OnlineConfigurations onlineConfigurations) {
        return OnlineConfigurationsMapper.fromObject(onlineConfigurations, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<OnlineConfigurations> toList(JsonArray array) {
        if (array == null) return null;
        List<OnlineConfigurations> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // The list is unmodifiable and keeps array order.
        return Collections.unmodifiableList(list);
    }

    public static OnlineConfigurations toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        OnlineConfigurationsImpl onlineConfigurations = new OnlineConfigurationsImpl();

                // The stored list is the unmodifiable one from OnlineConfigurationMapper.toList,
                // or null when getArray returns null for this key.
                onlineConfigurations.setResults(OnlineConfigurationMapper.toList(jsonObject.getArray("results")));

        return onlineConfigurations;
    }

    /**
     * Validate.notNull receives jsonObject even when onlineConfigurations is null. A null object returns
     * null, not jsonObject.
     */
    public static JsonObject fromObject(OnlineConfigurations onlineConfigurations, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (onlineConfigurations == null) return null;
        // A null results list reaches setArray as null, since fromList returns null for it.
        jsonObject.setArray("results", OnlineConfigurationMapper.fromList(onlineConfigurations.results()));
        return jsonObject;
    }

    @Override
    public OnlineConfigurations mapObject(JsonDocument reader) {
        // Expects the document root to be a JSON object.
        return toObject(reader.getObject());
    }

    @Override
    public String objectToString(OnlineConfigurations object) {
        // A null wrapper makes fromObject return null, so toString throws NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Serves bodies whose root is an array of wrappers.
     */
    public static class ListMapper extends AbstractBodyMapper<List<OnlineConfigurations>> {
        @Override
        public List<OnlineConfigurations> mapObject(JsonDocument reader) {
            return toList(reader.getArray());
        }

        @Override
        public String objectToString(List<OnlineConfigurations> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Converts OnlineConfiguration values to and from the JSON objects of the scratch json library,
 * and serves as the HTTP body mapper for a single configuration. toObject reads each key into a
 * new OnlineConfigurationImpl, and fromObject writes the same keys back, so a round trip carries
 * all eight values. Nested values go through MusicServiceConfigurationMapper,
 * ResolvedLocationMapper and AppConfigurationMapper. A null input gives a null result at every
 * level, and ListMapper applies the same conversions to a top-level array.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.ResolvedLocationMapper;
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

public class OnlineConfigurationMapper extends AbstractBodyMapper<OnlineConfiguration> {
    /**
     * A null list returns null and an empty list returns an empty array; each element goes through
     * fromObject, so a null element reaches addObject as null.
     */
    public static JsonArray fromList(List<OnlineConfiguration> list) {
        if (list == null) return null;
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (OnlineConfiguration object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(OnlineConfiguration onlineConfiguration) {
        // Each call writes into a fresh object from the shared JSON factory, so results never
        // share state.
        return OnlineConfigurationMapper.fromObject(onlineConfiguration, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<OnlineConfiguration> toList(JsonArray array) {
        if (array == null) return null;
        List<OnlineConfiguration> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // Keeps array order and returns an unmodifiable list, which is empty for an empty array.
        return Collections.unmodifiableList(list);
    }

    public static OnlineConfiguration toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        OnlineConfigurationImpl onlineConfiguration = new OnlineConfigurationImpl();

                // The key names here match those written in fromObject, which keeps a serialised
                // configuration readable back into an equal one.
                onlineConfiguration.setOnline(jsonObject.getBooleanValue("online"));

                onlineConfiguration.setAwsBucket(jsonObject.getString("awsBucket"));

                onlineConfiguration.setAwsRegion(jsonObject.getString("awsRegion"));

                onlineConfiguration.setTimeSyncHost(jsonObject.getString("timeSyncHost"));

                onlineConfiguration.setApiHost(jsonObject.getString("apiHost"));

                // Nested values are built by their own mappers, so what a missing key becomes
                // depends on those mappers' handling of null.
                onlineConfiguration.setMusicServiceConfigurations(MusicServiceConfigurationMapper.toList(jsonObject.getArray("musicServiceConfigurations")));

                onlineConfiguration.setResolvedLocation(ResolvedLocationMapper.toObject(jsonObject.getObject("resolvedLocation")));

                onlineConfiguration.setAppConfiguration(AppConfigurationMapper.toObject(jsonObject.getObject("appConfiguration")));

        return onlineConfiguration;
    }

    /**
     * Validate.notNull runs before the null check, so it receives jsonObject even when the configuration is
     * null. A null configuration returns null, not the passed jsonObject.
     */
    public static JsonObject fromObject(OnlineConfiguration onlineConfiguration, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (onlineConfiguration == null) return null;
        jsonObject.setBooleanValue("online", onlineConfiguration.online());
        jsonObject.setString("awsBucket", onlineConfiguration.awsBucket());
        jsonObject.setString("awsRegion", onlineConfiguration.awsRegion());
        jsonObject.setString("timeSyncHost", onlineConfiguration.timeSyncHost());
        jsonObject.setString("apiHost", onlineConfiguration.apiHost());
        jsonObject.setArray("musicServiceConfigurations", MusicServiceConfigurationMapper.fromList(onlineConfiguration.musicServiceConfigurations()));
        jsonObject.setObject("resolvedLocation", ResolvedLocationMapper.fromObject(onlineConfiguration.resolvedLocation()));
        jsonObject.setObject("appConfiguration", AppConfigurationMapper.fromObject(onlineConfiguration.appConfiguration()));
        return jsonObject;
    }

    @Override
    public OnlineConfiguration mapObject(JsonDocument reader) {
        // The body is read as one JSON object at the document root.
        return toObject(reader.getObject());
    }

    @Override
    public String objectToString(OnlineConfiguration object) {
        // A null object makes fromObject return null, so the toString call then throws
        // NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Handles bodies whose root is a JSON array of configurations, delegating to the static list
     * methods.
     */
    public static class ListMapper extends AbstractBodyMapper<List<OnlineConfiguration>> {
        @Override
        public List<OnlineConfiguration> mapObject(JsonDocument reader) {
            return toList(reader.getArray());
        }

        @Override
        public String objectToString(List<OnlineConfiguration> object) {
            return fromList(object).toString();
        }
    }
}

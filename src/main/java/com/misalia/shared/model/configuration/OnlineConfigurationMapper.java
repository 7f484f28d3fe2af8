package com.misalia.shared.model.configuration;

import com.misalia.shared.model.ResolvedLocationMapper;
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
 * Converts OnlineConfiguration to and from the scratch JSON types. Nested values go through
 * MusicServiceConfigurationMapper, ResolvedLocationMapper and AppConfigurationMapper.
 */
public class OnlineConfigurationMapper extends e_2<OnlineConfiguration> {
    public static a fromList(List<OnlineConfiguration> list) {
        if (list == null) return null;
        g_2 array = com.dralanor.scratch.a.e().a();
        for (OnlineConfiguration object : list) {
            array.b(fromObject(object));
        }
        return array;
    }

    public static c_2 fromObject(OnlineConfiguration onlineConfiguration) {
        return OnlineConfigurationMapper.fromObject(onlineConfiguration, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null in gives null out. The returned list cannot be modified, and an element that toObject
     * maps to null stays there as a null entry.
     */
    public static List<OnlineConfiguration> toList(a array) {
        if (array == null) return null;
        List<OnlineConfiguration> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.a(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Always builds an OnlineConfigurationImpl unless the input is null. The key strings must
     * match the ones written in fromObject, or a value written there is not read back.
     */
    public static OnlineConfiguration toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;
        OnlineConfigurationImpl onlineConfiguration = new OnlineConfigurationImpl();

                onlineConfiguration.setOnline(jsonObject.i("online"));

                onlineConfiguration.setAwsBucket(jsonObject.p("awsBucket"));

                onlineConfiguration.setAwsRegion(jsonObject.p("awsRegion"));

                onlineConfiguration.setTimeSyncHost(jsonObject.p("timeSyncHost"));

                onlineConfiguration.setApiHost(jsonObject.p("apiHost"));

                onlineConfiguration.setMusicServiceConfigurations(MusicServiceConfigurationMapper.toList(jsonObject.f("musicServiceConfigurations")));

                onlineConfiguration.setResolvedLocation(ResolvedLocationMapper.toObject(jsonObject.g("resolvedLocation")));

                onlineConfiguration.setAppConfiguration(AppConfigurationMapper.toObject(jsonObject.g("appConfiguration")));

        return onlineConfiguration;
    }

    /**
     * l_2.e runs before the null check, so it receives jsonObject even when the configuration is
     * null. A null configuration returns null, not the passed jsonObject.
     */
    public static c_2 fromObject(OnlineConfiguration onlineConfiguration, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (onlineConfiguration == null) return null;
        jsonObject.o("online", onlineConfiguration.online());
        jsonObject.t("awsBucket", onlineConfiguration.awsBucket());
        jsonObject.t("awsRegion", onlineConfiguration.awsRegion());
        jsonObject.t("timeSyncHost", onlineConfiguration.timeSyncHost());
        jsonObject.t("apiHost", onlineConfiguration.apiHost());
        jsonObject.m("musicServiceConfigurations", MusicServiceConfigurationMapper.fromList(onlineConfiguration.musicServiceConfigurations()));
        jsonObject.u("resolvedLocation", ResolvedLocationMapper.fromObject(onlineConfiguration.resolvedLocation()));
        jsonObject.u("appConfiguration", AppConfigurationMapper.fromObject(onlineConfiguration.appConfiguration()));
        return jsonObject;
    }

    @Override
    public OnlineConfiguration mapObject(f_2 reader) {
        return toObject(reader.a());
    }

    /**
     * The object must not be null, because fromObject then returns null and calling toString on it
     * throws NullPointerException.
     */
    @Override
    public String objectToString(OnlineConfiguration object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<OnlineConfiguration>> {
        @Override
        public List<OnlineConfiguration> mapObject(f_2 reader) {
            return toList(reader.b());
        }

        @Override
        public String objectToString(List<OnlineConfiguration> object) {
            return fromList(object).toString();
        }
    }
}

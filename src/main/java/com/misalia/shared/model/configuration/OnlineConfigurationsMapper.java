package com.misalia.shared.model.configuration;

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
 * Same shape as OnlineConfigurationMapper, with a single "results" key whose list is mapped by
 * that class.
 */
public class OnlineConfigurationsMapper extends e_2<OnlineConfigurations> {
    public static a fromList(List<OnlineConfigurations> list) {
        if (list == null) return null;
        g_2 array = com.dralanor.scratch.a.e().a();
        for (OnlineConfigurations object : list) {
            array.b(fromObject(object));
        }
        return array;
    }

    public static c_2 fromObject(OnlineConfigurations onlineConfigurations) {
        return OnlineConfigurationsMapper.fromObject(onlineConfigurations, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null in gives null out, and the returned list cannot be modified.
     */
    public static List<OnlineConfigurations> toList(a array) {
        if (array == null) return null;
        List<OnlineConfigurations> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.a(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static OnlineConfigurations toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;
        OnlineConfigurationsImpl onlineConfigurations = new OnlineConfigurationsImpl();

                // This key must match the one fromObject writes, or results is not read back.
                onlineConfigurations.setResults(OnlineConfigurationMapper.toList(jsonObject.f("results")));

        return onlineConfigurations;
    }

    /**
     * l_2.e receives jsonObject even when onlineConfigurations is null. A null object returns
     * null, not jsonObject.
     */
    public static c_2 fromObject(OnlineConfigurations onlineConfigurations, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (onlineConfigurations == null) return null;
        jsonObject.m("results", OnlineConfigurationMapper.fromList(onlineConfigurations.results()));
        return jsonObject;
    }

    @Override
    public OnlineConfigurations mapObject(f_2 reader) {
        return toObject(reader.a());
    }

    /**
     * Needs a non-null object, since fromObject returns null for null.
     */
    @Override
    public String objectToString(OnlineConfigurations object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<OnlineConfigurations>> {
        @Override
        public List<OnlineConfigurations> mapObject(f_2 reader) {
            return toList(reader.b());
        }

        @Override
        public String objectToString(List<OnlineConfigurations> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Converts between JSON and `StickerBotConfiguration` for HTTP bodies. `toObject` and `toList`
 * build `StickerBotConfigurationImpl` instances, and `fromObject` and `fromList` write any
 * implementation into JSON made by the factory from `ScratchConfiguration`. The
 * `AbstractBodyMapper` overrides delegate to these static helpers, and `ListMapper` handles a root
 * array. Null input returns null at every level, except for the target object given to
 * `fromObject`.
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

public class StickerBotConfigurationMapper extends AbstractBodyMapper<StickerBotConfiguration> {

    /**
     * Null gives null, and an empty array gives an empty, unmodifiable list. Each element goes
     * through `toObject`.
     */
    public static List<StickerBotConfiguration> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<StickerBotConfiguration> list = new ArrayList<StickerBotConfiguration>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Both settings are read with `getIntValue` into primitive setters, so the built object never
     * holds null.
     */
    public static StickerBotConfiguration toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        StickerBotConfigurationImpl obj = new StickerBotConfigurationImpl();

        obj.setAutoSendStickerAfterJoins(jsonObject.getIntValue("autoSendStickerAfterJoins"));
        obj.setAutoSendStickerMaxUserCount(jsonObject.getIntValue("autoSendStickerMaxUserCount"));

        return obj;
    }

    public static JsonArray fromList(List<StickerBotConfiguration> list) {
        if (list == null) {
            return null;
        }

        // A fresh mutable array is made on each call; each element is converted by `fromObject`.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (StickerBotConfiguration obj : list) {
            jsonArray.addObject(fromObject(obj));
        }

        return jsonArray;
    }

    /**
     * Writes into a new factory-created JSON object.
     */
    public static JsonObject fromObject(StickerBotConfiguration obj) {
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    @Override
    public StickerBotConfiguration mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be a JSON object.
        return StickerBotConfigurationMapper.toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(StickerBotConfiguration dataObject) {
        // `dataObject` must be non-null, because `fromObject` returns null for it and `toString`
        // would then throw.
        return StickerBotConfigurationMapper.fromObject(dataObject).toString();
    }

    /**
     * The target is validated first, then filled in place and returned as the same instance; a
     * null `obj` returns null without writing.
     */
    public static JsonObject fromObject(StickerBotConfiguration obj, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (obj == null) {
            return null;
        }

        // Primitive values are written with `setIntValue`, matching the `getIntValue` reads in
        // `toObject`.
        jsonObject.setIntValue("autoSendStickerAfterJoins", obj.autoSendStickerAfterJoins());
        jsonObject.setIntValue("autoSendStickerMaxUserCount", obj.autoSendStickerMaxUserCount());

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<StickerBotConfiguration>> {

        /**
         * Expects the document root to be a JSON array.
         */
        @Override
        public List<StickerBotConfiguration> mapObject(JsonDocument jsonDocument) {
            return StickerBotConfigurationMapper.toList(jsonDocument.getArray());
        }

        /**
         * `list` must be non-null, since `fromList` returns null for it.
         */
        @Override
        public String objectToString(List<StickerBotConfiguration> list) {
            return StickerBotConfigurationMapper.fromList(list).toString();
        }
    }
}

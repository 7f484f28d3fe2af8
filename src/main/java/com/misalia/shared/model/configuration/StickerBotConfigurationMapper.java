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

public class StickerBotConfigurationMapper extends e_2<StickerBotConfiguration> {

    /**
     * A null array gives null, not an empty list. Otherwise the result is an unmodifiable list in
     * array order, and an element that maps to null stays null.
     */
    public static List<StickerBotConfiguration> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<StickerBotConfiguration> list = new ArrayList<StickerBotConfiguration>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Null in gives null out. The keys read here must stay identical to the keys written in
     * fromObject.
     */
    public static StickerBotConfiguration toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        StickerBotConfigurationImpl obj = new StickerBotConfigurationImpl();

        obj.setAutoSendStickerAfterJoins(jsonObject.x("autoSendStickerAfterJoins"));
        obj.setAutoSendStickerMaxUserCount(jsonObject.x("autoSendStickerMaxUserCount"));

        return obj;
    }

    /**
     * A null list gives null. Elements are written in list order.
     */
    public static a fromList(List<StickerBotConfiguration> list) {
        if (list == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (StickerBotConfiguration obj : list) {
            jsonArray.b(fromObject(obj));
        }

        return jsonArray;
    }

    public static c_2 fromObject(StickerBotConfiguration obj) {
        return fromObject(obj, com.dralanor.scratch.a.e().b());
    }

    @Override
    public StickerBotConfiguration mapObject(f_2 jsonDocument) {
        return StickerBotConfigurationMapper.toObject(jsonDocument.a());
    }

    /**
     * dataObject must not be null. fromObject returns null for it, and calling toString on that
     * throws NullPointerException.
     */
    @Override
    public String objectToString(StickerBotConfiguration dataObject) {
        return StickerBotConfigurationMapper.fromObject(dataObject).toString();
    }

    /**
     * Returns the given instance rather than a copy. A null obj returns null.
     */
    public static c_2 fromObject(StickerBotConfiguration obj, h_2 jsonObject) {
        l_2.e(jsonObject);

        if (obj == null) {
            return null;
        }

        jsonObject.s("autoSendStickerAfterJoins", obj.autoSendStickerAfterJoins());
        jsonObject.s("autoSendStickerMaxUserCount", obj.autoSendStickerMaxUserCount());

        return jsonObject;
    }

    public static class ListMapper extends e_2<List<StickerBotConfiguration>> {

        @Override
        public List<StickerBotConfiguration> mapObject(f_2 jsonDocument) {
            return StickerBotConfigurationMapper.toList(jsonDocument.b());
        }

        /**
         * A null list makes fromList return null, and this call then throws NullPointerException.
         */
        @Override
        public String objectToString(List<StickerBotConfiguration> list) {
            return StickerBotConfigurationMapper.fromList(list).toString();
        }
    }
}

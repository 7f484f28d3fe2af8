/*
 * Converts StickerPriceModel objects to and from JSON objects with keys "type" and "price", and
 * arrays of them. Reading goes through toObject and writing through fromObject, while the list
 * methods and the nested ListMapper apply those per element. The type is written as the enum
 * constant name and read back by that name.
 */
package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.ScratchConfiguration;
import app.social.party.item.StickerInfo;

import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StickerPriceModelMapper extends AbstractBodyMapper<StickerPriceModel> {
    @Override
    public StickerPriceModel mapObject(com.dralanor.scratch.json.JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(StickerPriceModel t) {
        return fromObject(t).toString();
    }

    public static StickerPriceModel toObject(JsonObject params) {
        if (params == null) {
            return null;
        } else {
            StickerPriceModelImpl stickerPriceModel = new StickerPriceModelImpl();
            // getStringOrEmpty hands over a string even when "type" is absent, and
            // EnumHelper.fromName turns it into a StickerInfo.StickerType constant.
            stickerPriceModel.setType(EnumHelper.fromName(StickerInfo.StickerType.values(), params.getStringOrEmpty("type")));
            stickerPriceModel.setPrice(params.getDoubleValue("price"));
            return stickerPriceModel;
        }
    }

    public static List<StickerPriceModel> toList(JsonArray params) {
        if (params == null) {
            return null;
        } else {
            List<StickerPriceModel> objects = new ArrayList();

            for(int i = 0; i < params.size(); ++i) {
                // An element that getObject yields as null becomes a null entry, since toObject
                // returns null for null input.
                objects.add(toObject(params.getObject(i)));
            }

            // Callers get a read-only list; add or set on it throws UnsupportedOperationException.
            return Collections.unmodifiableList(objects);
        }
    }

    public static JsonArray fromList(List<StickerPriceModel> objects) {
        if (objects == null) {
            return null;
        } else {
            MutableJsonArray list = ScratchConfiguration.getJsonFactory().create2();
            Iterator iterator = objects.iterator();

            while(iterator.hasNext()) {
                StickerPriceModel object = (StickerPriceModel)iterator.next();
                list.addObject(fromObject(object));
            }

            return list;
        }
    }

    public static JsonObject fromObject(StickerPriceModel object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(StickerPriceModel value, MutableJsonObject params) {
        // params is checked before value, so a null params fails even when value is null.
        Validate.notNull(params);
        if (value == null) {
            // With a null value, params is left unchanged and null is returned instead of it.
            return null;
        } else {
            params.setString("type", value.type() != null ? value.type().name() : null);
            params.setDoubleValue("price", value.price());
            return params;
        }
    }

    public static class ListMapper extends AbstractBodyMapper<List<StickerPriceModel>> {
        @Override
        public List<StickerPriceModel> mapObject(com.dralanor.scratch.json.JsonDocument document) {
            return StickerPriceModelMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<StickerPriceModel> t) {
            return StickerPriceModelMapper.fromList(t).toString();
        }
    }
}

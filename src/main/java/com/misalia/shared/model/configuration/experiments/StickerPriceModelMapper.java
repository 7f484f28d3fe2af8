package com.misalia.shared.model.configuration.experiments;

import app.social.party.item.StickerInfo;

import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Converts StickerPriceModel to and from the JSON fields "type" and "price".
 */
public class StickerPriceModelMapper extends e_2<StickerPriceModel> {
    @Override
    public StickerPriceModel mapObject(com.dralanor.scratch.c.u.f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(StickerPriceModel t) {
        return fromObject(t).toString();
    }

    public static StickerPriceModel toObject(c_2 params) {
        if (params == null) {
            return null;
        } else {
            StickerPriceModelImpl stickerPriceModel = new StickerPriceModelImpl();
            // The type is looked up among StickerType.values(), which pairs with the name()
            // written in fromObject.
            stickerPriceModel.setType(f_2.a(StickerInfo.StickerType.values(), params.y("type")));
            stickerPriceModel.setPrice(params.q("price"));
            return stickerPriceModel;
        }
    }

    /**
     * Null input yields null, not an empty list; otherwise the result is unmodifiable and keeps
     * the input order.
     */
    public static List<StickerPriceModel> toList(a params) {
        if (params == null) {
            return null;
        } else {
            List<StickerPriceModel> objects = new ArrayList();

            for(int i = 0; i < params.size(); ++i) {
                objects.add(toObject(params.a(i)));
            }

            return Collections.unmodifiableList(objects);
        }
    }

    public static a fromList(List<StickerPriceModel> objects) {
        if (objects == null) {
            return null;
        } else {
            g_2 list = com.dralanor.scratch.a.e().a();
            Iterator iterator = objects.iterator();

            while(iterator.hasNext()) {
                StickerPriceModel object = (StickerPriceModel)iterator.next();
                list.b(fromObject(object));
            }

            return list;
        }
    }

    public static c_2 fromObject(StickerPriceModel object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Fills the given params and returns that same object; a null value returns null before any
     * field is set.
     */
    public static c_2 fromObject(StickerPriceModel value, h_2 params) {
        l_2.e(params);
        if (value == null) {
            return null;
        } else {
            // Stored by enum constant name, so renaming a StickerType constant changes the written
            // text.
            params.t("type", value.type() != null ? value.type().name() : null);
            params.r("price", value.price());
            return params;
        }
    }

    /**
     * The same mapping, applied to a top-level JSON array of prices.
     */
    public static class ListMapper extends e_2<List<StickerPriceModel>> {
        @Override
        public List<StickerPriceModel> mapObject(com.dralanor.scratch.c.u.f_2 document) {
            return StickerPriceModelMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<StickerPriceModel> t) {
            return StickerPriceModelMapper.fromList(t).toString();
        }
    }
}

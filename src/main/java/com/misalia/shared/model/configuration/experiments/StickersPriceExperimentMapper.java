package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the JSON fields "name", "ratio" and "stickersPrice" to StickersPriceExperiment and back.
 */
public class StickersPriceExperimentMapper extends e_2<StickersPriceExperiment> {
    @Override
    public StickersPriceExperiment mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(StickersPriceExperiment t) {
        return fromObject(t).toString();
    }

    public static StickersPriceExperiment toObject(c_2 params) {
        if (params == null) {
            return null;
        } else {
            StickersPriceExperimentImpl stickersPriceExperiment = new StickersPriceExperimentImpl();
            stickersPriceExperiment.setName(params.p("name"));
            stickersPriceExperiment.setRatio(params.q("ratio"));
            // Nested prices go through StickerPriceModelMapper, so their format follows that
            // class.
            stickersPriceExperiment.setStickersPrice(StickerPriceModelMapper.toList(params.f("stickersPrice")));
            return stickersPriceExperiment;
        }
    }

    /**
     * Null input gives null rather than an empty list; otherwise the list is unmodifiable and
     * keeps the input order.
     */
    public static List<StickersPriceExperiment> toList(a params) {
        if (params == null) {
            return null;
        } else {
            List<StickersPriceExperiment> objects = new ArrayList();

            for(int i = 0; i < params.size(); ++i) {
                objects.add(toObject(params.a(i)));
            }

            return Collections.unmodifiableList(objects);
        }
    }

    public static a fromList(List<StickersPriceExperiment> objects) {
        if (objects == null) {
            return null;
        } else {
            g_2 list = com.dralanor.scratch.a.e().a();
            Iterator iterator = objects.iterator();

            while(iterator.hasNext()) {
                StickersPriceExperiment object = (StickersPriceExperiment)iterator.next();
                list.b(fromObject(object));
            }

            return list;
        }
    }

    public static c_2 fromObject(StickersPriceExperiment object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Fills and returns the given params object; a null value returns null before any field is
     * set.
     */
    public static c_2 fromObject(StickersPriceExperiment value, h_2 params) {
        l_2.e(params);
        if (value == null) {
            return null;
        } else {
            params.t("name", value.name());
            params.r("ratio", value.ratio());
            // A null price list arrives here as null, because fromList returns null for null.
            params.m("stickersPrice", StickerPriceModelMapper.fromList(value.stickersPrice()));
            return params;
        }
    }

    public static class ListMapper extends e_2<List<StickersPriceExperiment>> {
        @Override
        public List<StickersPriceExperiment> mapObject(f_2 document) {
            return StickersPriceExperimentMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<StickersPriceExperiment> t) {
            return StickersPriceExperimentMapper.fromList(t).toString();
        }
    }
}

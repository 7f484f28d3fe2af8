/*
 * Converts StickersPriceExperiment objects to and from JSON objects with keys "name", "ratio" and
 * "stickersPrice", and arrays of them. The nested price array is delegated to
 * StickerPriceModelMapper.toList and fromList, so each price entry uses that mapper's "type" and
 * "price" format. The nested ListMapper handles a top-level JSON array of experiments.
 */
package com.misalia.shared.model.configuration.experiments;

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
import java.util.Iterator;
import java.util.List;

public class StickersPriceExperimentMapper extends AbstractBodyMapper<StickersPriceExperiment> {
    @Override
    public StickersPriceExperiment mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(StickersPriceExperiment t) {
        return fromObject(t).toString();
    }

    public static StickersPriceExperiment toObject(JsonObject params) {
        if (params == null) {
            return null;
        } else {
            StickersPriceExperimentImpl stickersPriceExperiment = new StickersPriceExperimentImpl();
            stickersPriceExperiment.setName(params.getString("name"));
            stickersPriceExperiment.setRatio(params.getDoubleValue("ratio"));
            // toList returns null for a null array and otherwise an unmodifiable list, so the
            // stored list can be null but cannot be changed by callers.
            stickersPriceExperiment.setStickersPrice(StickerPriceModelMapper.toList(params.getArray("stickersPrice")));
            return stickersPriceExperiment;
        }
    }

    public static List<StickersPriceExperiment> toList(JsonArray params) {
        if (params == null) {
            return null;
        } else {
            List<StickersPriceExperiment> objects = new ArrayList();

            for(int i = 0; i < params.size(); ++i) {
                // A null element from getObject becomes a null entry because toObject returns null
                // for null.
                objects.add(toObject(params.getObject(i)));
            }

            return Collections.unmodifiableList(objects);
        }
    }

    public static JsonArray fromList(List<StickersPriceExperiment> objects) {
        if (objects == null) {
            return null;
        } else {
            MutableJsonArray list = ScratchConfiguration.getJsonFactory().create2();
            Iterator iterator = objects.iterator();

            while(iterator.hasNext()) {
                StickersPriceExperiment object = (StickersPriceExperiment)iterator.next();
                // A null experiment in the list makes fromObject return null, which is what
                // addObject then receives.
                list.addObject(fromObject(object));
            }

            return list;
        }
    }

    public static JsonObject fromObject(StickersPriceExperiment object) {
        // Each call writes into a fresh object from the configured JSON factory.
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(StickersPriceExperiment value, MutableJsonObject params) {
        // Validation of params comes first, so a null params fails even for a null value.
        Validate.notNull(params);
        if (value == null) {
            return null;
        } else {
            params.setString("name", value.name());
            params.setDoubleValue("ratio", value.ratio());
            // A null stickersPrice list makes StickerPriceModelMapper.fromList return null, which
            // is what setArray then receives.
            params.setArray("stickersPrice", StickerPriceModelMapper.fromList(value.stickersPrice()));
            return params;
        }
    }

    public static class ListMapper extends AbstractBodyMapper<List<StickersPriceExperiment>> {
        @Override
        public List<StickersPriceExperiment> mapObject(JsonDocument document) {
            return StickersPriceExperimentMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<StickersPriceExperiment> t) {
            return StickersPriceExperimentMapper.fromList(t).toString();
        }
    }
}

/*
 * Converts billing page styles to and from the scratch JSON library's objects. The background
 * gradient goes through a shared ColorGradientSerializer, which reads and writes by parent node
 * and key. The three text blocks go through StylizedStringMapper as nested objects. List helpers
 * apply the per-object methods to each element, and the class and its ListMapper expose both
 * shapes as AbstractBodyMapper bodies.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingPageStyleMapper extends AbstractBodyMapper<BillingPageStyle> {
    /**
     * One instance shared by every static method and every mapper instance; it is the only path by
     * which backgroundColor is read or written.
     */
    private static ColorGradientSerializer colorGradientSerializer = new ColorGradientSerializer();

    @Override
    public BillingPageStyle mapObject(JsonDocument node) {
        return BillingPageStyleMapper.toObject(node.getObject());
    }


    @Override
    public String objectToString(BillingPageStyle object) {
        return BillingPageStyleMapper.fromObject(object).toString();
    }


    /**
     * A null node gives null; otherwise each field is filled from its own key of the node.
     */
    public static BillingPageStyle toObject(JsonObject node) {
        if (node == null) {
            return null;
        }


        BillingPageStyleImpl result = new BillingPageStyleImpl();
        // Unlike the text fields, the gradient is read by passing the parent node and key, leaving
        // the lookup of backgroundColor to the serializer.
        result.setBackgroundColor(colorGradientSerializer.deserialize(node, "backgroundColor"));
        result.setTitle(StylizedStringMapper.toObject(node.getObject("title")));
        result.setDescription(StylizedStringMapper.toObject(node.getObject("description")));
        result.setLegalNote(StylizedStringMapper.toObject(node.getObject("legalNote")));
        return result;
    }


    /**
     * Keeps array order, gives an empty list for an empty array, and returns an unmodifiable list.
     */
    public static List<BillingPageStyle> toList(JsonArray arrayObject) {
        if (arrayObject == null) {
            return null;
        }
        List<BillingPageStyle> result = new ArrayList<BillingPageStyle>();
        for (int i = 0; i < arrayObject.size(); i++) {
            result.add(BillingPageStyleMapper.toObject(arrayObject.getObject(i)));
        }
        return Collections.unmodifiableList(result);
    }


    /**
     * Uses a new object from the configured JSON factory, so each call returns a separate node.
     */
    public static JsonObject fromObject(BillingPageStyle object) {
        return BillingPageStyleMapper.fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }


    /**
     * Writes into the caller's builder and returns that same builder, so keys already present in
     * it stay unless overwritten here.
     */
    public static JsonObject fromObject(BillingPageStyle object, MutableJsonObject nodeBuilder) {
        // Validate.notNull runs before the null check, so it applies even when object is null. A null object
        // returns null without writing anything.
        Validate.notNull(nodeBuilder);
        if (object == null) {
            return null;
        }


        // The serializer writes into the builder itself, whereas each text field is built as a
        // separate object and attached with setObject.
        colorGradientSerializer.serialize(nodeBuilder, "backgroundColor", object.backgroundColor());
        nodeBuilder.setObject("title", StylizedStringMapper.fromObject(object.title()));
        nodeBuilder.setObject("description", StylizedStringMapper.fromObject(object.description()));
        nodeBuilder.setObject("legalNote", StylizedStringMapper.fromObject(object.legalNote()));
        return nodeBuilder;
    }


    /**
     * A null item becomes a null passed to addObject; an empty list gives an empty array.
     */
    public static JsonArray fromList(List<BillingPageStyle> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray arrayBuilder = ScratchConfiguration.getJsonFactory().create2();
        for (BillingPageStyle item : list) {
            arrayBuilder.addObject(fromObject(item));
        }
        return arrayBuilder;
    }


    /**
     * Array body mapper; objectToString throws NullPointerException for a null list, since
     * fromList returns null and toString is then called on it.
     */
    public static class ListMapper extends AbstractBodyMapper<List<BillingPageStyle>> {
        @Override
        public List<BillingPageStyle> mapObject(JsonDocument node) {
            return BillingPageStyleMapper.toList(node.getArray());
        }


        @Override
        public String objectToString(List<BillingPageStyle> object) {
            return BillingPageStyleMapper.fromList(object).toString();
        }
    }
}

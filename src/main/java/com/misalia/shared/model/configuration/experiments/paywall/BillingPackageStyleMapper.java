/*
 * Converts billing package styles to and from the scratch JSON library's objects. On read,
 * toObject takes the package id as a string and hands each of the four styled text fields to
 * StylizedStringMapper. On write, fromObject puts the same five keys into a builder. toList and
 * fromList apply these per-object methods to each element. The class and its nested ListMapper
 * plug the conversions into AbstractBodyMapper, for single bodies and for array bodies.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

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

public class BillingPackageStyleMapper extends AbstractBodyMapper<BillingPackageStyle> {
    @Override
    public BillingPackageStyle mapObject(JsonDocument node) {
        // Expects the document's root to be an object; node.getObject() supplies it to toObject.
        return BillingPackageStyleMapper.toObject(node.getObject());
    }


    /**
     * A null style makes fromObject return null, so calling toString here throws
     * NullPointerException instead of producing text.
     */
    @Override
    public String objectToString(BillingPackageStyle object) {
        return BillingPackageStyleMapper.fromObject(object).toString();
    }


    /**
     * A null node gives null. Otherwise a new BillingPackageStyleImpl is filled field by field,
     * and each styled text field is decoded from the nested object under its key.
     */
    public static BillingPackageStyle toObject(JsonObject node) {
        if (node == null) {
            return null;
        }


        BillingPackageStyleImpl result = new BillingPackageStyleImpl();
        result.setBillingPackageId(node.getString("billingPackageId"));
        result.setTitle(StylizedStringMapper.toObject(node.getObject("title")));
        result.setPriceFormat(StylizedStringMapper.toObject(node.getObject("priceFormat")));
        result.setPromotedPriceFormat(StylizedStringMapper.toObject(node.getObject("promotedPriceFormat")));
        result.setDescriptionFormat(StylizedStringMapper.toObject(node.getObject("descriptionFormat")));
        return result;
    }


    /**
     * Decodes elements in array order, so list index i matches array index i; an empty array gives
     * an empty list. The result is unmodifiable, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<BillingPackageStyle> toList(JsonArray arrayObject) {
        if (arrayObject == null) {
            return null;
        }
        List<BillingPackageStyle> result = new ArrayList<BillingPackageStyle>();
        for (int i = 0; i < arrayObject.size(); i++) {
            result.add(BillingPackageStyleMapper.toObject(arrayObject.getObject(i)));
        }
        return Collections.unmodifiableList(result);
    }


    /**
     * Starts from a new mutable object made by the configured JSON factory, so each call returns a
     * separate node.
     */
    public static JsonObject fromObject(BillingPackageStyle object) {
        return BillingPackageStyleMapper.fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }


    /**
     * Validate.notNull runs before the null check, so it applies even when object is null. A null object
     * returns null and writes nothing. Otherwise the fields are written into the given builder,
     * and that same builder is returned.
     */
    public static JsonObject fromObject(BillingPackageStyle object, MutableJsonObject nodeBuilder) {
        Validate.notNull(nodeBuilder);
        if (object == null) {
            return null;
        }


        // These keys are exactly the ones toObject reads, so output from this method can be passed
        // back to toObject.
        nodeBuilder.setString("billingPackageId", object.billingPackageId());
        nodeBuilder.setObject("title", StylizedStringMapper.fromObject(object.title()));
        nodeBuilder.setObject("priceFormat", StylizedStringMapper.fromObject(object.priceFormat()));
        nodeBuilder.setObject("promotedPriceFormat", StylizedStringMapper.fromObject(object.promotedPriceFormat()));
        nodeBuilder.setObject("descriptionFormat", StylizedStringMapper.fromObject(object.descriptionFormat()));
        return nodeBuilder;
    }


    /**
     * Each item gets its own new node through fromObject; a null item yields null, which is passed
     * to addObject as is.
     */
    public static JsonArray fromList(List<BillingPackageStyle> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray arrayBuilder = ScratchConfiguration.getJsonFactory().create2();
        for (BillingPackageStyle item : list) {
            arrayBuilder.addObject(fromObject(item));
        }
        return arrayBuilder;
    }


    /**
     * Body mapper for JSON arrays of styles, delegating to toList and fromList; a null list makes
     * objectToString throw NullPointerException.
     */
    public static class ListMapper extends AbstractBodyMapper<List<BillingPackageStyle>> {
        @Override
        public List<BillingPackageStyle> mapObject(JsonDocument node) {
            return BillingPackageStyleMapper.toList(node.getArray());
        }


        @Override
        public String objectToString(List<BillingPackageStyle> object) {
            return BillingPackageStyleMapper.fromList(object).toString();
        }
    }
}

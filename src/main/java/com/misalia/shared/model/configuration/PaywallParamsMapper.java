/*
 * Converts between the JSON library's documents and `PaywallParams` for HTTP bodies. `toObject`
 * and `toList` build `PaywallParamsImpl` instances from a `JsonObject` or `JsonArray`.
 * `fromObject` and `fromList` write any `PaywallParams` into objects made by the factory from
 * `ScratchConfiguration`. The `AbstractBodyMapper` overrides, `mapObject` and `objectToString`,
 * delegate to these static helpers, and the nested `ListMapper` does the same for a root array.
 * Null input returns null at each level instead of throwing, except for the target object passed
 * to `fromObject`.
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

/**
 * Model mapper
 */
public class PaywallParamsMapper extends AbstractBodyMapper<PaywallParams> {

    /**
     * A null array gives null, and an empty array gives an empty list. The returned list is
     * unmodifiable, so adding to it throws `UnsupportedOperationException`.
     */
    public static List<PaywallParams> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PaywallParams> list = new ArrayList<PaywallParams>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Primitive settings are read with `getIntValue`, while the boxed ones use `getInteger` and
     * `getDouble`, which keep the nullable boxed type through to the setters.
     */
    public static PaywallParams toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PaywallParamsImpl obj = new PaywallParamsImpl();

        obj.setTimeBeforeFetchRetryInMs(jsonObject.getIntValue("timeBeforeFetchRetryInMs"));
        obj.setFetchProductRetryCount(jsonObject.getIntValue("fetchProductRetryCount"));
        obj.setTimeBeforePurchaseRetryInMs(jsonObject.getInteger("timeBeforePurchaseRetryInMs"));
        obj.setPurchaseProductRetryCount(jsonObject.getIntValue("purchaseProductRetryCount"));
        obj.setMaximumTimeWaitingAppleSearchAdsInSeconds(jsonObject.getDouble("maximumTimeWaitingAppleSearchAdsInSeconds"));
        obj.setMaximumTimeWaitingAdjustAttributionSeconds(jsonObject.getDouble("maximumTimeWaitingAdjustAttributionSeconds"));

        return obj;
    }

    public static JsonArray fromList(List<PaywallParams> list) {
        if (list == null) {
            return null;
        }

        // `create2` supplies a fresh mutable array for each call.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        // Each element is converted separately, so a null element passes the null returned by
        // `fromObject` to `addObject`.
        for (PaywallParams obj : list) {
            jsonArray.addObject(fromObject(obj));
        }

        return jsonArray;
    }

    /**
     * Writes into a newly created JSON object from the shared factory.
     */
    public static JsonObject fromObject(PaywallParams obj) {
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    @Override
    public PaywallParams mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be a JSON object, not an array.
        return PaywallParamsMapper.toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(PaywallParams dataObject) {
        // `dataObject` must be non-null, because `fromObject` returns null for it and calling
        // `toString` on that result would throw a NullPointerException.
        return PaywallParamsMapper.fromObject(dataObject).toString();
    }

    /**
     * Fills the given object in place and returns that same instance. The target is validated
     * before the null check on `obj`, so a null target is rejected even when `obj` is null.
     */
    public static JsonObject fromObject(PaywallParams obj, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (obj == null) {
            return null;
        }

        jsonObject.setIntValue("timeBeforeFetchRetryInMs", obj.timeBeforeFetchRetryInMs());
        jsonObject.setIntValue("fetchProductRetryCount", obj.fetchProductRetryCount());
        // Boxed setters pass a null accessor value through as null.
        jsonObject.setInteger("timeBeforePurchaseRetryInMs", obj.timeBeforePurchaseRetryInMs());
        jsonObject.setIntValue("purchaseProductRetryCount", obj.purchaseProductRetryCount());
        jsonObject.setDouble("maximumTimeWaitingAppleSearchAdsInSeconds", obj.maximumTimeWaitingAppleSearchAdsInSeconds());
        jsonObject.setDouble("maximumTimeWaitingAdjustAttributionSeconds", obj.maximumTimeWaitingAdjustAttributionSeconds());

        return jsonObject;
    }

    /*
     * List Mapper
     */
    public static class ListMapper extends AbstractBodyMapper<List<PaywallParams>> {
        /**
         * Expects the document root to be a JSON array.
         */
        @Override
        public List<PaywallParams> mapObject(JsonDocument jsonDocument) {
            return PaywallParamsMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PaywallParams> dataObject) {
            // Same non-null precondition as the single-object `objectToString`: `fromList` returns
            // null for a null list.
            return PaywallParamsMapper.fromList(dataObject).toString();
        }
    }
}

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
 * Model mapper
 */
public class PaywallParamsMapper extends e_2<PaywallParams> {

    /**
     * A null array gives null, not an empty list. The result is unmodifiable and keeps array
     * order. An element that maps to null stays null in the list.
     */
    public static List<PaywallParams> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PaywallParams> list = new ArrayList<PaywallParams>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Null in gives null out. Each call builds a new instance. The keys read here must stay
     * identical to the keys written in fromObject.
     */
    public static PaywallParams toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PaywallParamsImpl obj = new PaywallParamsImpl();

        obj.setTimeBeforeFetchRetryInMs(jsonObject.x("timeBeforeFetchRetryInMs"));
        obj.setFetchProductRetryCount(jsonObject.x("fetchProductRetryCount"));
        obj.setTimeBeforePurchaseRetryInMs(jsonObject.n("timeBeforePurchaseRetryInMs"));
        obj.setPurchaseProductRetryCount(jsonObject.x("purchaseProductRetryCount"));
        obj.setMaximumTimeWaitingAppleSearchAdsInSeconds(jsonObject.h("maximumTimeWaitingAppleSearchAdsInSeconds"));
        obj.setMaximumTimeWaitingAdjustAttributionSeconds(jsonObject.h("maximumTimeWaitingAdjustAttributionSeconds"));

        return obj;
    }

    /**
     * A null list gives null. Elements are written in list order.
     */
    public static a fromList(List<PaywallParams> list) {
        if (list == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (PaywallParams obj : list) {
            jsonArray.b(fromObject(obj));
        }

        return jsonArray;
    }

    public static c_2 fromObject(PaywallParams obj) {
        return fromObject(obj, com.dralanor.scratch.a.e().b());
    }

    @Override
    public PaywallParams mapObject(f_2 jsonDocument) {
        return PaywallParamsMapper.toObject(jsonDocument.a());
    }

    /**
     * dataObject must not be null. fromObject returns null for it, and calling toString on that
     * throws NullPointerException.
     */
    @Override
    public String objectToString(PaywallParams dataObject) {
        return PaywallParamsMapper.fromObject(dataObject).toString();
    }

    /**
     * Returns the same instance it was given, not a copy. A null obj returns null instead.
     */
    public static c_2 fromObject(PaywallParams obj, h_2 jsonObject) {
        l_2.e(jsonObject);

        if (obj == null) {
            return null;
        }

        jsonObject.s("timeBeforeFetchRetryInMs", obj.timeBeforeFetchRetryInMs());
        jsonObject.s("fetchProductRetryCount", obj.fetchProductRetryCount());
        jsonObject.k("timeBeforePurchaseRetryInMs", obj.timeBeforePurchaseRetryInMs());
        jsonObject.s("purchaseProductRetryCount", obj.purchaseProductRetryCount());
        jsonObject.w("maximumTimeWaitingAppleSearchAdsInSeconds", obj.maximumTimeWaitingAppleSearchAdsInSeconds());
        jsonObject.w("maximumTimeWaitingAdjustAttributionSeconds", obj.maximumTimeWaitingAdjustAttributionSeconds());

        return jsonObject;
    }

    /*
     * List Mapper
     */
    public static class ListMapper extends e_2<List<PaywallParams>> {
        @Override
        public List<PaywallParams> mapObject(f_2 jsonDocument) {
            return PaywallParamsMapper.toList(jsonDocument.b());
        }

        /**
         * Same rule: a null list makes fromList return null, and this call then throws
         * NullPointerException.
         */
        @Override
        public String objectToString(List<PaywallParams> dataObject) {
            return PaywallParamsMapper.fromList(dataObject).toString();
        }
    }
}

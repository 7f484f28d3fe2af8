// Stand-in for Google Play Billing (com.android.billingclient), which is not served here. It
// answers unpaid: the connection is set up, no purchases are owned, no products are offered
// unless a test lists one, and a purchase flow cannot be launched.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject details;

    /** As Play Billing's own: the product's details in Play's JSON form. */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        details = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return details.optString("productId");
    }

    public String getTitle() {
        return details.optString("title");
    }

    public String getPrice() {
        return details.optString("price");
    }

    public long getPriceAmountMicros() {
        return details.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return details.optString("price_currency_code");
    }

    public String getSubscriptionPeriod() {
        return details.optString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return details.optString("freeTrialPeriod");
    }
}

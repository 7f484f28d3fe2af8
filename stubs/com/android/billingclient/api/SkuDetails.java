// Stand-in for Google Play Billing (com.android.billingclient), which is not served here. It
// answers unpaid: the connection is set up, no purchases are owned, no products are offered, and
// a purchase flow cannot be launched.
package com.android.billingclient.api;

public class SkuDetails {

    private SkuDetails() {
    }

    public String getSku() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getPrice() {
        return "";
    }

    public long getPriceAmountMicros() {
        return 0;
    }

    public String getPriceCurrencyCode() {
        return "";
    }

    public String getSubscriptionPeriod() {
        return "";
    }

    public String getFreeTrialPeriod() {
        return "";
    }
}

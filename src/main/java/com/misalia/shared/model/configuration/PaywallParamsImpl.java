/*
 * Mutable value holder for six paywall retry and wait settings, which
 * `PaywallParamsMapper.toObject` fills through the setters and callers read through the
 * `PaywallParams` accessors. The accessors carry `@ConfigInfo` labels and some carry
 * `@DefaultValue` metadata, but nothing in this class reads those annotations. The three primitive
 * fields therefore start at 0 and the three boxed fields start at null until a setter runs.
 * `equals`, `hashCode` and `toString` all cover the same six values, so two instances with equal
 * settings are interchangeable in sets and maps.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class PaywallParamsImpl implements PaywallParams {

    /**
     * Primitive, so an unset value reads as 0, never null.
     */
    private int timeBeforeFetchRetryInMs;
    private int fetchProductRetryCount;
    /**
     * Boxed, so it stays null until set; the accessor's default of 300 is annotation metadata only
     * and is not applied here.
     */
    private Integer timeBeforePurchaseRetryInMs;
    private int purchaseProductRetryCount;
    /**
     * Boxed and null until set; the default of 2 on the accessor is metadata and is not assigned
     * here.
     */
    private Double maximumTimeWaitingAppleSearchAdsInSeconds;
    private Double maximumTimeWaitingAdjustAttributionSeconds;

    @Override
    @ConfigInfo("Time Before Fetch Retry in ms")
    public int timeBeforeFetchRetryInMs() {
        return timeBeforeFetchRetryInMs;
    }

    @Override
    @ConfigInfo("Fetch product retry count")
    public int fetchProductRetryCount() {
        return fetchProductRetryCount;
    }

    /**
     * May return null; a caller that unboxes the result to int gets a NullPointerException.
     */
    @Override
    @ConfigInfo("Time Before Purchase Retry in ms")
    @DefaultValue(intValue = 300)
    public Integer timeBeforePurchaseRetryInMs() {
        return timeBeforePurchaseRetryInMs;
    }

    @Override
    @ConfigInfo("Purchase product retry count")
    public int purchaseProductRetryCount() {
        return purchaseProductRetryCount;
    }

    @Override
    @ConfigInfo("Maximum time waiting Apple search ads attribution in seconds")
    @DefaultValue(doubleValue = 2)
    public Double maximumTimeWaitingAppleSearchAdsInSeconds() {
        return maximumTimeWaitingAppleSearchAdsInSeconds;
    }

    @Override
    @ConfigInfo("Maximum time waiting Adjust attribution in seconds")
    @DefaultValue(doubleValue = 2)
    public Double maximumTimeWaitingAdjustAttributionSeconds() {
        return maximumTimeWaitingAdjustAttributionSeconds;

    }

    public void setTimeBeforeFetchRetryInMs(int timeBeforeFetchRetryInMs) {
        this.timeBeforeFetchRetryInMs = timeBeforeFetchRetryInMs;
    }

    public void setFetchProductRetryCount(int fetchProductRetryCount) {
        this.fetchProductRetryCount = fetchProductRetryCount;
    }

    public void setTimeBeforePurchaseRetryInMs(Integer timeBeforePurchaseRetryInMs) {
        this.timeBeforePurchaseRetryInMs = timeBeforePurchaseRetryInMs;
    }

    public void setPurchaseProductRetryCount(int purchaseProductRetryCount) {
        this.purchaseProductRetryCount = purchaseProductRetryCount;
    }

    public void setMaximumTimeWaitingAppleSearchAdsInSeconds(Double maximumTimeWaitingAppleSearchAdsInSeconds) {
        this.maximumTimeWaitingAppleSearchAdsInSeconds = maximumTimeWaitingAppleSearchAdsInSeconds;
    }

    public void setMaximumTimeWaitingAdjustAttributionSeconds(Double maximumTimeWaitingAdjustAttributionSeconds) {
        this.maximumTimeWaitingAdjustAttributionSeconds = maximumTimeWaitingAdjustAttributionSeconds;
    }
    /**
     * The class must match exactly, so a subclass or another `PaywallParams` implementation is
     * never equal, even with identical values. After the cast, the other side's values are read
     * through its accessors. Primitive settings are compared with `!=`, and boxed ones with a
     * null-safe `equals`.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PaywallParamsImpl.class != o.getClass()) return false;

        PaywallParams that = (PaywallParams) o;

        if (timeBeforeFetchRetryInMs() != that.timeBeforeFetchRetryInMs()) return false;
        if (fetchProductRetryCount() != that.fetchProductRetryCount()) return false;
        // Two nulls count as equal; a null against a non-null value does not.
        if (timeBeforePurchaseRetryInMs() != null ? !timeBeforePurchaseRetryInMs().equals(that.timeBeforePurchaseRetryInMs()) : that.timeBeforePurchaseRetryInMs() != null)
            return false;
        if (purchaseProductRetryCount() != that.purchaseProductRetryCount()) return false;
        // `Double.equals` compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        if (maximumTimeWaitingAppleSearchAdsInSeconds() != null ? !maximumTimeWaitingAppleSearchAdsInSeconds().equals(that.maximumTimeWaitingAppleSearchAdsInSeconds()) : that.maximumTimeWaitingAppleSearchAdsInSeconds() != null)
            return false;
        return maximumTimeWaitingAdjustAttributionSeconds() != null ? maximumTimeWaitingAdjustAttributionSeconds().equals(that.maximumTimeWaitingAdjustAttributionSeconds()) : that.maximumTimeWaitingAdjustAttributionSeconds() == null;
    }

    /**
     * Folds the six values in the same order as `equals`, multiplying by 31 each step, with 0 for
     * a null value. Example: fetch delay 1, fetch count 2 and the rest 0 or null gives 1, 33,
     * 1023, 31713, 983103, 30476193.
     */
    @Override
    public int hashCode() {
        int result = timeBeforeFetchRetryInMs();
        result = 31 * result + fetchProductRetryCount();
        result = 31 * result + (timeBeforePurchaseRetryInMs() != null ? timeBeforePurchaseRetryInMs().hashCode() : 0);
        result = 31 * result + purchaseProductRetryCount();
        result = 31 * result + (maximumTimeWaitingAppleSearchAdsInSeconds() != null ? maximumTimeWaitingAppleSearchAdsInSeconds().hashCode() : 0);
        result = 31 * result + (maximumTimeWaitingAdjustAttributionSeconds() != null ? maximumTimeWaitingAdjustAttributionSeconds().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly and labels the output with the interface name; a null value prints
     * as "null".
     */
    @Override
    public String toString() {
        return "PaywallParams{" +
                "timeBeforeFetchRetryInMs=" + timeBeforeFetchRetryInMs +
                ", fetchProductRetryCount=" + fetchProductRetryCount +
                ", timeBeforePurchaseRetryInMs=" + timeBeforePurchaseRetryInMs +
                ", purchaseProductRetryCount=" + purchaseProductRetryCount +
                ", maximumTimeWaitingAppleSearchAdsInSeconds=" + maximumTimeWaitingAppleSearchAdsInSeconds +
                ", maximumTimeWaitingAdjustAttributionSeconds=" + maximumTimeWaitingAdjustAttributionSeconds +
                '}';
    }
}

/*
 * Read-only view of a promotional offer signature request: product, offer, application username
 * and bundle ID.
 */
package app.billing.model;

public interface IosSubscriptionPromotionSignature {
    String getProductId();

    String getOfferId();

    String getApplicationUsername();

    String getAppBundleId();

}

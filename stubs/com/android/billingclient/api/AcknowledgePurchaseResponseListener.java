// Stand-in for Google Play Billing (com.android.billingclient), which is not served here. It
// answers unpaid: the connection is set up, no purchases are owned, no products are offered, and
// a purchase flow cannot be launched.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

/*
 * Read-only view of a stored validation made of the iOS receipt, the Android validation and the
 * response.
 */
package app.billing.model;

@SuppressWarnings("unused")
public interface SubscriptionValidationRequest {

    SubscriptionValidationResponse getResponse();

    IosSubscriptionReceipt getIosRequest();

    AndroidSubscriptionValidation getAndroidRequest();
}

/*
 * Read-only view of a product that exposes only its identifier string.
 */
package app.billing.model;

@SuppressWarnings("unused")
public interface SubscriptionProduct {

    String getIdentifier();
}

/*
 * Read-only view of a subscription purchase to validate: its product ID, purchase token and
 * package name.
 */
package app.billing.model;

public interface AndroidSubscriptionValidation {
    String getProductId();

    String getPurchaseToken();

    String getPackageName();
}

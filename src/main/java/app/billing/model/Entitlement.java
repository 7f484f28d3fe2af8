/*
 * Read-only view of one entitlement: product, expiration, status, promotional offer ID and kind.
 */
package app.billing.model;

public interface Entitlement {
    String getProductId();

    long getExpiration();

    String getStatus();

    String getPromotionalOfferId();

    String getKind();
}

/*
 * Read-only view of a signature made of a key id, a nonce, a timestamp and a signature string.
 */
package app.billing.model;

@SuppressWarnings("unused") public interface SubscriptionPromotionSignature {

    long getTimestamp();

    String getSignature();

    String getNonce();

    String getKeyId();
}

/*
 * Read-only view of a subscription receipt as raw bytes.
 */
package app.billing.model;

public interface IosSubscriptionReceipt {
    byte[] getReceipt();
}

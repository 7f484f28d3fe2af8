/*
 * Read-only view of a validation result as a list of entitlements.
 */
package app.billing.model;

import java.util.List;

@SuppressWarnings("unused") public interface SubscriptionValidationResponse {

    List<Entitlement> getEntitlements();
}

/*
 * Mutable response holding an entitlement list, with equality and hash delegated to that list.
 */
package app.billing.model;

import java.util.List;

@SuppressWarnings("unused") public class SubscriptionValidationResponseImpl implements SubscriptionValidationResponse {

    /**
     * Held by reference exactly as passed to the setter; null is allowed, and equals and hashCode
     * handle it.
     */
    private List<Entitlement> entitlements;

    @Override public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    public void setEntitlements(List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so other implementations never compare equal to this one.
        if (o == null || SubscriptionValidationResponseImpl.class != o.getClass()) return false;

        SubscriptionValidationResponse that = (SubscriptionValidationResponse) o;

        if (getEntitlements() != null ? !getEntitlements().equals(that.getEntitlements()) : that.getEntitlements() != null) return false;

        return true;
    }

    @Override public int hashCode() {
        int result = 0;
        // Gives the list's own hash, or 0 for a null list, since 31 * 0 adds nothing.
        result = 31 * result + (getEntitlements() != null ? getEntitlements().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "SubscriptionValidationResponse{" +
                "entitlements=" + entitlements +
                '}';
    }
}

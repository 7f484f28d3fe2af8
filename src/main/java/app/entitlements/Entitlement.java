/*
 * Immutable record of one entitlement: a product, a parsed status, an expiry value and two
 * identifying strings. Status strings from the backend are mapped to a small enum. Equality and
 * hashing both cover all five fields, so two instances match only when every field matches.
 */
package app.entitlements;

import com.dralanor.scratch.core.Validate;

import java.util.Objects;

public class Entitlement {

    /**
     * ACTIVE and INACTIVE carry their wire strings, while UNSUPPORTED carries null, so the lookup
     * loop can never match it and it serves only as the fallback.
     */
    public enum Status {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNSUPPORTED(null);

        private String value;

        Status(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive: "active" gives ACTIVE, but "Active" or "expired"
         * falls through to UNSUPPORTED. A null argument is rejected by Validate before the loop
         * runs.
         */
        public static Status fromValue(String stringValue) {
            Validate.notNull(stringValue, "StringValue should not be null");

            for (Status status : Status.values()) {
                if (stringValue.equals(status.value)) {
                    return status;
                }
            }

            return UNSUPPORTED;
        }
    }

    private final String productId;
    private final Status status;
    private final long expiresAt;
    private final String packageName;
    private final String purchaseToken;

    public Entitlement(String productId, Status status, long expiresAt, String packageName, String purchaseToken) {
        this.productId = productId;
        this.status = status;
        this.expiresAt = expiresAt;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Only the status is consulted; expiresAt plays no part in whether an entitlement counts as
     * active.
     */
    public boolean isActive() {
        return status == Status.ACTIVE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing exact classes rather than using instanceof means a subclass instance is never
        // equal to an Entitlement.
        if (o == null || Entitlement.class != o.getClass()) {
            return false;
        }

        final Entitlement that = (Entitlement) o;

        return this.expiresAt == that.expiresAt &&
                Objects.equals(this.productId, that.productId) &&
                this.status == that.status &&
                Objects.equals(this.packageName, that.packageName) &&
                Objects.equals(this.purchaseToken, that.purchaseToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, status, expiresAt, packageName, purchaseToken);
    }
}

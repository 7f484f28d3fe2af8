/*
 * Mutable product holding one identifier string; equality and hash depend on that identifier
 * alone.
 */
package app.billing.model;

@SuppressWarnings("unused") public class SubscriptionProductImpl implements SubscriptionProduct {

    private String identifier;

    @Override public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so no other SubscriptionProduct implementation is ever equal
        // to this one.
        if (o == null || SubscriptionProductImpl.class != o.getClass()) return false;

        SubscriptionProduct that = (SubscriptionProduct) o;

        if (getIdentifier() != null ? !getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() != null) return false;

        return true;
    }

    /**
     * With one field the result is 31 * 0 + h, which is just the identifier's hash, or 0 when the
     * identifier is null.
     */
    @Override public int hashCode() {
        int result = 0;
        result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "SubscriptionProduct{" +
                "identifier=" + identifier +
                '}';
    }
}

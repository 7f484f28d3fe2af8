/*
 * Mutable entitlement record with four strings and a long expiration, set field by field and
 * compared by value. Equality and hashing cover all five fields, and the string comparisons handle
 * nulls.
 */
package app.billing.model;

public class EntitlementModel implements Entitlement {
    private String kind;
    private String status;
    /**
     * Primitive, so an unset expiration reads as 0 rather than null.
     */
    private long expiration;
    private String productId;
    private String promotionalOfferId;

    @Override
    public String getProductId() {
        return this.productId;
    }

    @Override
    public long getExpiration() {
        return this.expiration;
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public String getPromotionalOfferId() {
        return this.promotionalOfferId;
    }

    @Override
    public String getKind() {
        return this.kind;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // An exact class match is required; another Entitlement implementation with equal values
        // is still unequal.
        if (o == null || EntitlementModel.class != o.getClass()) return false;

        Entitlement other = (Entitlement) o;

        if (getKind() != null ? !getKind().equals(other.getKind()) : other.getKind() != null)
            return false;
        if (getStatus() != null ? !getStatus().equals(other.getStatus()) : other.getStatus() != null)
            return false;
        // Compared with !=, since the primitive long has no null case.
        if (getExpiration() != other.getExpiration()) return false;
        if (getProductId() != null ? !getProductId().equals(other.getProductId()) : other.getProductId() != null)
            return false;
        if (getPromotionalOfferId() != null ? !getPromotionalOfferId().equals(other.getPromotionalOfferId()) : other.getPromotionalOfferId() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;

        // Fields hash in the order kind, status, expiration, productId, promotionalOfferId, each
        // step multiplying the running total by 31 before adding; a null string adds 0.
        result = 31 * result + (getKind() != null ? getKind().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        // Folds the 64-bit expiration into an int by XORing its high and low halves, as
        // Long.hashCode does: 1 gives 1, and 4294967296 shifts down to 1, XORs to 4294967297 and
        // truncates to 1 as well.
        result = 31 * result + (int) (getExpiration() ^ (getExpiration() >>> 32));
        result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
        result = 31 * result + (getPromotionalOfferId() != null ? getPromotionalOfferId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EntitlementModel{" +
                "kind=" + kind +
                ", status=" + status +
                ", expiration=" + expiration +
                ", productId=" + productId +
                ", promotionalOfferId=" + promotionalOfferId +
                '}';
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotionalOfferId(String promotionalOfferId) {
        this.promotionalOfferId = promotionalOfferId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

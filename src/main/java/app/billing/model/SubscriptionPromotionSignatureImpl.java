/*
 * Mutable signature record of three strings and one long timestamp, set field by field and
 * compared by value. equals and hashCode cover the same four fields, so the two stay consistent.
 */
package app.billing.model;

@SuppressWarnings("unused") public class SubscriptionPromotionSignatureImpl implements SubscriptionPromotionSignature {

    private String keyId;
    private String nonce;
    /**
     * Primitive, so an unset timestamp is 0 rather than null.
     */
    private long timestamp;
    private String signature;

    @Override public long getTimestamp() {
        return timestamp;
    }

    @Override public String getSignature() {
        return signature;
    }

    @Override public String getNonce() {
        return nonce;
    }

    @Override public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so other implementations of the interface are never equal to
        // this one.
        if (o == null || SubscriptionPromotionSignatureImpl.class != o.getClass()) return false;

        SubscriptionPromotionSignature that = (SubscriptionPromotionSignature) o;

        if (getKeyId() != null ? !getKeyId().equals(that.getKeyId()) : that.getKeyId() != null) return false;
        if (getNonce() != null ? !getNonce().equals(that.getNonce()) : that.getNonce() != null) return false;
        // Compared with != because the timestamp is a primitive long.
        if (getTimestamp() != that.getTimestamp()) return false;
        if (getSignature() != null ? !getSignature().equals(that.getSignature()) : that.getSignature() != null) return false;

        return true;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Folds keyId, nonce, timestamp and signature in that order, using multiplier 31.
     */
    @Override public int hashCode() {
        int result = 0;
        result = 31 * result + (getKeyId() != null ? getKeyId().hashCode() : 0);
        result = 31 * result + (getNonce() != null ? getNonce().hashCode() : 0);
        // XORs the high 32 bits into the low 32 before the int cast, so timestamps 1 and
        // 4294967296 (2^32) both contribute 1 here.
        result = 31 * result + (int) (getTimestamp() ^ (getTimestamp() >>> 32));
        result = 31 * result + (getSignature() != null ? getSignature().hashCode() : 0);
        return result;
    }

    /**
     * Fields are listed in the same order that equals compares them.
     */
    @Override public String toString() {
        return "SubscriptionPromotionSignatureResponse{" +
                "keyId=" + keyId +
                ", nonce=" + nonce +
                ", timestamp=" + timestamp +
                ", signature=" + signature +
                '}';
    }
}

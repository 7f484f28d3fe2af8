/*
 * Mutable holder of the four strings that the promotion signature interface exposes, set through
 * plain setters. Instances compare by value across all four strings, with nulls handled.
 */
package app.billing.model;

public class IosSubscriptionPromotionSignatureRequest implements IosSubscriptionPromotionSignature {
    /**
     * Fields start null; the serializer's decode fills them through the setters.
     */
    private String appBundleId;
    private String productId;
    private String offerId;
    private String applicationUsername;

    @Override
    public String getProductId() {
        return this.productId;
    }

    @Override
    public String getOfferId() {
        return this.offerId;
    }

    @Override
    public String getApplicationUsername() {
        return this.applicationUsername;
    }

    @Override
    public String getAppBundleId() {
        return this.appBundleId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Only an object of exactly this class can be equal; other implementations of the
        // interface are rejected before the cast.
        if (o == null || IosSubscriptionPromotionSignatureRequest.class != o.getClass()) return false;

        IosSubscriptionPromotionSignature other = (IosSubscriptionPromotionSignature) o;

        // Fields compare in the order appBundleId, productId, offerId, applicationUsername, and
        // the first mismatch returns false.
        if (getAppBundleId() != null ? !getAppBundleId().equals(other.getAppBundleId()) : other.getAppBundleId() != null)
            return false;
        if (getProductId() != null ? !getProductId().equals(other.getProductId()) : other.getProductId() != null)
            return false;
        if (getOfferId() != null ? !getOfferId().equals(other.getOfferId()) : other.getOfferId() != null)
            return false;
        if (getApplicationUsername() != null ? !getApplicationUsername().equals(other.getApplicationUsername()) : other.getApplicationUsername() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;

        // Four rounds from 0 give 29791 × appBundleId hash + 961 × productId hash + 31 × offerId
        // hash + applicationUsername hash, wrapping on int overflow; a null field adds 0.
        result = 31 * result + (getAppBundleId() != null ? getAppBundleId().hashCode() : 0);
        result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
        result = 31 * result + (getOfferId() != null ? getOfferId().hashCode() : 0);
        result = 31 * result + (getApplicationUsername() != null ? getApplicationUsername().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IOSSubscriptionPromotionSignatureRequest{" +
                "appBundleId=" + appBundleId +
                ", productId=" + productId +
                ", offerId=" + offerId +
                ", applicationUsername=" + applicationUsername +
                '}';
    }

    /**
     * Setters only assign; nothing here checks for null or empty strings.
     */
    public void setApplicationUsername(String applicationUsername) {
        this.applicationUsername = applicationUsername;
    }

    public void setAppBundleId(String appBundleId) {
        this.appBundleId = appBundleId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}

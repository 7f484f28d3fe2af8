/*
 * Mutable request object holding the three purchase strings that the validation interface exposes,
 * filled through its setters or through the nested builder. Equality and hashing cover all three
 * strings and handle nulls, so two requests with the same values compare equal and hash alike.
 */
package app.billing.model;

public class AndroidSubscriptionValidationRequest implements AndroidSubscriptionValidation {
    private String purchaseToken;
    private String productId;
    private String packageName;

    @Override
    public String getProductId() {
        return this.productId;
    }

    @Override
    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass or any other implementation of the
        // interface never equals this one, even with matching values; after this check the cast
        // cannot fail.
        if (o == null || AndroidSubscriptionValidationRequest.class != o.getClass()) return false;

        AndroidSubscriptionValidation other = (AndroidSubscriptionValidation) o;

        // Each field comparison treats two nulls as equal and a null against a non-null as
        // different.
        if (getPurchaseToken() != null ? !getPurchaseToken().equals(other.getPurchaseToken()) : other.getPurchaseToken() != null)
            return false;
        if (getProductId() != null ? !getProductId().equals(other.getProductId()) : other.getProductId() != null)
            return false;
        if (getPackageName() != null ? !getPackageName().equals(other.getPackageName()) : other.getPackageName() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Starting from 0, the three steps give 961 × purchaseToken hash + 31 × productId hash +
        // packageName hash, wrapping on int overflow; a null field adds 0, so a request with all
        // fields null hashes to 0.
        int result = 0;

        result = 31 * result + (getPurchaseToken() != null ? getPurchaseToken().hashCode() : 0);
        result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
        result = 31 * result + (getPackageName() != null ? getPackageName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AndroidSubscriptionValidationRequest{" +
                "purchaseToken=" + purchaseToken +
                ", productId=" + productId +
                ", packageName=" + packageName +
                '}';
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Builds by mutating one request created up front; build returns that same instance, so
     * builder calls made after build still change the returned request, and repeated build calls
     * return the same object.
     */
    public static class AndroidSubscriptionValidationRequestBuilder {
        private AndroidSubscriptionValidationRequest request;

        public AndroidSubscriptionValidationRequestBuilder() {
            this.request = new AndroidSubscriptionValidationRequest();
        }

        public AndroidSubscriptionValidationRequest build() {
            return this.request;
        }

        public AndroidSubscriptionValidationRequestBuilder packageName(String packageName) {
            this.request.setPackageName(packageName);
            return this;
        }

        public AndroidSubscriptionValidationRequestBuilder productId(String productId) {
            this.request.setProductId(productId);
            return this;
        }

        public AndroidSubscriptionValidationRequestBuilder purchaseToken(String purchaseToken) {
            this.request.setPurchaseToken(purchaseToken);
            return this;
        }
    }
}

/*
 * Mutable holder that pairs an iOS receipt and an Android validation with their response. It
 * exposes them read-only through the SubscriptionValidationRequest interface and is written
 * through setters or the nested Builder. equals and hashCode cover all three fields, and any of
 * them may be null.
 */
package app.billing.model;

@SuppressWarnings("unused")
public class SubscriptionPersistenceModel implements SubscriptionValidationRequest {

    private IosSubscriptionReceipt iosRequest;
    private AndroidSubscriptionValidation androidRequest;
    private SubscriptionValidationResponse response;

    @Override
    public SubscriptionValidationResponse getResponse() {
        return this.response;
    }

    @Override
    public IosSubscriptionReceipt getIosRequest() {
        return iosRequest;
    }

    @Override
    public AndroidSubscriptionValidation getAndroidRequest() {
        return androidRequest;
    }

    public void setAndroidRequest(AndroidSubscriptionValidation androidRequest) {
        this.androidRequest = androidRequest;
    }

    public void setIosRequest(IosSubscriptionReceipt iosRequest) {
        this.iosRequest = iosRequest;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so another implementation of the interface with equal fields
        // is never equal to this one, which keeps equals symmetric.
        if (o == null || SubscriptionPersistenceModel.class != o.getClass()) return false;

        // Fields are read through the interface getters, and two nulls count as equal.
        SubscriptionValidationRequest that = (SubscriptionValidationRequest) o;

        if (getIosRequest() != null ? !getIosRequest().equals(that.getIosRequest()) : that.getIosRequest() != null) return false;
        if (getAndroidRequest() != null ? !getAndroidRequest().equals(that.getAndroidRequest()) : that.getAndroidRequest() != null) return false;
        if (getResponse() != null ? !getResponse().equals(that.getResponse()) : that.getResponse() != null) return false;

        return true;
    }

    public void setResponse(SubscriptionValidationResponse response) {
        this.response = response;
    }

    /**
     * Folds the three field hashes with multiplier 31: with hashes a, b and c the result is 961a +
     * 31b + c, and a null field contributes 0.
     */
    @Override public int hashCode() {
        int result = 0;
        result = 31 * result + (getIosRequest() != null ? getIosRequest().hashCode() : 0);
        result = 31 * result + (getAndroidRequest() != null ? getAndroidRequest().hashCode() : 0);
        result = 31 * result + (getResponse() != null ? getResponse().hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        // The labels reuse the JSON key names that SubscriptionValidationRequestSerializer writes.
        return "SubscriptionPersistenceModel{" +
                "iosSubscriptionValidationRequest=" + iosRequest +
                ", androidSubscriptionValidationRequest=" + androidRequest +
                ", response=" + response +
                '}';
    }

    /**
     * Each with* call sets one field on the single model this builder created and returns the
     * builder for chaining.
     */
    public static class Builder {

        private SubscriptionPersistenceModel model = new SubscriptionPersistenceModel();

        public SubscriptionPersistenceModel.Builder withAndroidRequest(AndroidSubscriptionValidation request) {
            this.model.setAndroidRequest(request);
            return this;
        }

        /**
         * Returns the same instance every time, not a copy, so with* calls made after build still
         * change the model already handed out.
         */
        public SubscriptionPersistenceModel build() {
            return this.model;
        }

        public SubscriptionPersistenceModel.Builder withIosRequest(IosSubscriptionReceipt request) {
            this.model.setIosRequest(request);
            return this;
        }

        public SubscriptionPersistenceModel.Builder withResponse(SubscriptionValidationResponse response) {
            this.model.setResponse(response);
            return this;
        }
    }
}

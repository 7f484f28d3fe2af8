/*
 * Mutable holder for receipt bytes, compared and hashed by array content rather than by array
 * identity.
 */
package app.billing.model;

import java.util.Arrays;

public class IosSubscriptionValidationRequest implements IosSubscriptionReceipt {

    private byte[] receipt;

    @Override
    public byte[] getReceipt() {
        return this.receipt;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || IosSubscriptionValidationRequest.class != o.getClass()) return false;

        IosSubscriptionReceipt other = (IosSubscriptionReceipt) o;

        // Arrays.equals compares element by element and treats two null arrays as equal.
        if (!Arrays.equals(getReceipt(), other.getReceipt())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;

        // With one field, the result equals Arrays.hashCode of the receipt, since 31 × 0 adds
        // nothing.
        result = 31 * result + (getReceipt() != null ? Arrays.hashCode(getReceipt()) : 0);
        return result;
    }

    /**
     * Stores the caller's array itself, so later writes to that array change equals and hashCode.
     */
    public void setReceipt(byte[] receipt) {
        this.receipt = receipt;
    }

    @Override
    public String toString() {
        return "IOSSubscriptionValidationRequest{" +
                "receipt=" + receipt +
                '}';
    }
}

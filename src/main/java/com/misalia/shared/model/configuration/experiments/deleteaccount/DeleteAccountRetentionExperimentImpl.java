/*
 * Mutable holder behind DeleteAccountRetentionExperiment: the setters fill its four fields, and
 * the interface accessors return them unchanged. The mapper creates an empty instance and calls
 * every setter, while the nested Builder sets only the dialog type. equals and hashCode both cover
 * name, ratio, dialog type and offer, and both read them through the accessors, so the two methods
 * agree field by field.
 */
package com.misalia.shared.model.configuration.experiments.deleteaccount;

import com.misalia.shared.model.configuration.experiments.paywall.BillingOfferPackage;

import app.async.Option;

public class DeleteAccountRetentionExperimentImpl implements DeleteAccountRetentionExperiment {

    private String name;
    /**
     * As a primitive double, ratio stays 0.0 when it is never set.
     */
    private double ratio;
    private DeleteAccountRetentionDialogType deleteAccountDismissDialogType;
    private Option<BillingOfferPackage> offer;

    @Override
    public DeleteAccountRetentionDialogType deleteAccountDismissDialogType() {
        return deleteAccountDismissDialogType;
    }

    public void setDeleteAccountDismissDialogType(DeleteAccountRetentionDialogType deleteAccountDismissDialogType) {
        this.deleteAccountDismissDialogType = deleteAccountDismissDialogType;
    }

    /**
     * Only the exact same class can match, because getClass is compared rather than using
     * instanceof. Double.compare makes two NaN ratios equal and makes 0.0 differ from -0.0, which
     * matches the bit-based hash below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeleteAccountRetentionExperimentImpl that = (DeleteAccountRetentionExperimentImpl) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null)
            return false;
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        if (deleteAccountDismissDialogType() != null ? !deleteAccountDismissDialogType().equals(that.deleteAccountDismissDialogType()) : that.deleteAccountDismissDialogType() != null)
            return false;
        return offer() != null ? offer().equals(that.offer()) : that.offer() == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name() != null ? name().hashCode() : 0;
        // Folds the 64 ratio bits into 32. For 0.5 the bits are 0x3FE0000000000000; XOR with the
        // upper half shifted down leaves the low word 0x3FE00000, or 1071644672.
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (deleteAccountDismissDialogType() != null ? deleteAccountDismissDialogType().hashCode() : 0);
        result = 31 * result + (offer() != null ? offer().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeleteAccountRetentionExperiment{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", deleteAccountDismissDialogType=" + deleteAccountDismissDialogType +
                ", offer=" + offer +
                '}';
    }

    /**
     * Wraps one instance created in the constructor, and build hands back that same object, so
     * builder calls made after build keep changing it. Name, ratio and offer stay at their
     * defaults unless the instance's own setters are called.
     */
    public static class Builder {
        private DeleteAccountRetentionExperimentImpl instance;

        public Builder() {
            instance = new DeleteAccountRetentionExperimentImpl();
        }

        public Builder deleteAccountDismissDialogType(DeleteAccountRetentionDialogType val) {
            instance.setDeleteAccountDismissDialogType(val);
            return this;
        }

        public DeleteAccountRetentionExperimentImpl build() {
            return instance;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    @Override
    public Option<BillingOfferPackage> offer() {
        return offer;
    }

    public void setOffer(Option<BillingOfferPackage> offer) {
        this.offer = offer;
    }

}

/*
 * Mutable value for a paywall dismiss experiment, holding a name, a ratio, a dialog type and an
 * optional offer package. PaywallDismissExperimentMapper fills it through the setters, and Builder
 * can prefill the dialog type. Equality and hashing cover all four fields and read them through
 * the getters.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import app.async.Option;

public class PaywallDismissExperimentImpl implements PaywallDismissExperiment {
    private String name;
    private double ratio;
    private PaywallDismissDialogType paywallDismissDialogType;
    /**
     * Stays null until set; equals and hashCode check for null before calling the Option, so a
     * null offer and an empty Option are not equal.
     */
    private Option<BillingOfferPackage> offer;

    public PaywallDismissExperimentImpl() {
    }

    /**
     * Creates its instance up front, and build returns that same object each time, so a change
     * made after build shows in every earlier result.
     */
    public static class Builder {
        private PaywallDismissExperimentImpl instance;

        public Builder() {
            instance = new PaywallDismissExperimentImpl();
        }

        public Builder paywallDismissDialogType(PaywallDismissDialogType paywallDismissDialogType) {
            this.instance.setPaywallDismissDialogType(paywallDismissDialogType);
            return this;
        }

        public PaywallDismissExperimentImpl build() {

            return instance;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Compares exact classes, so a subclass or any other PaywallDismissExperiment
        // implementation is never equal to this one.
        if (object == null || PaywallDismissExperimentImpl.class != object.getClass()) return false;

        PaywallDismissExperiment that = (PaywallDismissExperiment) object;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // agrees with the bit-based hash below.
        if (Double.compare(this.ratio(), that.ratio()) != 0) return false;
        if (paywallDismissDialogType() != null ? !paywallDismissDialogType().equals(that.paywallDismissDialogType()) : that.paywallDismissDialogType() != null)
            return false;

        if (offer() != null ? !offer().equals(that.offer()) : that.offer() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (name() != null ? name().hashCode() : 0);
        long temp;
        // Folds the 64 bits of ratio into an int; for example, ratio 0.5 has bits
        // 0x3FE0000000000000, and XOR-ing the high and low halves gives 0x3FE00000, which is
        // 1071644672.
        temp = Double.doubleToLongBits(this.ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (paywallDismissDialogType() != null ? paywallDismissDialogType().hashCode() : 0);
        result = 31 * result + (offer() != null ? offer().hashCode() : 0);
        return result;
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
    public PaywallDismissDialogType paywallDismissDialogType() {
        return paywallDismissDialogType;
    }

    @Override
    public Option<BillingOfferPackage> offer() {
        return offer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setPaywallDismissDialogType(PaywallDismissDialogType paywallDismissDialogType) {
        this.paywallDismissDialogType = paywallDismissDialogType;
    }

    public void setOffer(Option<BillingOfferPackage> offer) {
        this.offer = offer;
    }

    @Override
    public String toString() {
        return "PaywallDismissExperiment{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", paywallDismissDialogType=" + paywallDismissDialogType +
                ", offer=" + offer +
                '}';
    }
}

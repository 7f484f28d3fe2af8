/*
 * Mutable BillingOfferPackage with eight fields, including name and ratio from Experiment.
 * BillingOfferPackageMapper fills them one setter at a time, and the accessors return them
 * unchanged. equals and hashCode cover every field in the same order and read them through the
 * accessors, so the two methods agree field by field. No field is required: any reference may stay
 * null, and ratio stays 0.0 if never set.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import app.async.Option;

public class BillingOfferPackageImpl implements BillingOfferPackage {

    private String name;
    private double ratio;
    private String offerText;
    private String promotedBillingPackageId;
    private String promotedPackageDuration;
    /**
     * Holds the enum constant itself; the mapper writes it out with name() and reads it back from
     * that name.
     */
    private BillingPackagePeriod promotedPackagePeriod;
    /**
     * The Option reference itself may be null. equals and hashCode treat that as a value of its
     * own, separate from whatever a non-null Option holds.
     */
    private Option<StylizedButton> positiveButton;
    private Option<StylizedButton> negativeButton;

    /**
     * Requires the exact same class via getClass. It compares name first, then ratio with
     * Double.compare (where NaN equals NaN and 0.0 differs from -0.0), then the six offer fields,
     * returning false at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BillingOfferPackageImpl that = (BillingOfferPackageImpl) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null)
            return false;
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        if (offerText() != null ? !offerText().equals(that.offerText()) : that.offerText() != null)
            return false;
        if (promotedBillingPackageId() != null ? !promotedBillingPackageId().equals(that.promotedBillingPackageId()) : that.promotedBillingPackageId() != null)
            return false;
        if (promotedPackageDuration() != null ? !promotedPackageDuration().equals(that.promotedPackageDuration()) : that.promotedPackageDuration() != null)
            return false;
        if (promotedPackagePeriod() != null ? !promotedPackagePeriod().equals(that.promotedPackagePeriod()) : that.promotedPackagePeriod() != null)
            return false;
        if (positiveButton() != null ? !positiveButton().equals(that.positiveButton()) : that.positiveButton() != null)
            return false;
        return negativeButton() != null ? negativeButton().equals(that.negativeButton()) : that.negativeButton() == null;

    }

    /**
     * A 31-multiplier chain in the same order as equals, with null fields counting 0. For a null
     * name and a ratio of 1.0, the bits 0x3FF0000000000000 fold to 0x3FF00000, so the result after
     * ratio is 1072693248.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name() != null ? name().hashCode() : 0;
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (offerText() != null ? offerText().hashCode() : 0);
        result = 31 * result + (promotedBillingPackageId() != null ? promotedBillingPackageId().hashCode() : 0);
        result = 31 * result + (promotedPackageDuration() != null ? promotedPackageDuration().hashCode() : 0);
        result = 31 * result + (promotedPackagePeriod() != null ? promotedPackagePeriod().hashCode() : 0);
        result = 31 * result + (positiveButton() != null ? positiveButton().hashCode() : 0);
        result = 31 * result + (negativeButton() != null ? negativeButton().hashCode() : 0);
        return result;
    }

    /**
     * Prints the fields directly, so null ones appear as null.
     */
    @Override
    public String toString() {
        return "BillingOfferPackage{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", offerText=" + offerText +
                ", promotedBillingPackageId=" + promotedBillingPackageId +
                ", promotedPackageDuration=" + promotedPackageDuration +
                ", promotedPackagePeriod=" + promotedPackagePeriod +
                ", positiveButton=" + positiveButton +
                ", negativeButton=" + negativeButton +
                '}';
    }

    @Override
    public String offerText() {
        return offerText;
    }

    @Override
    public String promotedBillingPackageId() {
        return promotedBillingPackageId;
    }

    @Override
    public String promotedPackageDuration() {
        return promotedPackageDuration;
    }

    @Override
    public BillingPackagePeriod promotedPackagePeriod() {
        return promotedPackagePeriod;
    }

    @Override
    public Option<StylizedButton> positiveButton() {
        return positiveButton;
    }

    @Override
    public Option<StylizedButton> negativeButton() {
        return negativeButton;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public void setPromotedBillingPackageId(String promotedBillingPackageId) {
        this.promotedBillingPackageId = promotedBillingPackageId;
    }

    public void setPromotedPackageDuration(String promotedPackageDuration) {
        this.promotedPackageDuration = promotedPackageDuration;
    }

    public void setPromotedPackagePeriod(BillingPackagePeriod promotedPackagePeriod) {
        this.promotedPackagePeriod = promotedPackagePeriod;
    }

    public void setPositiveButton(Option<StylizedButton> positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setNegativeButton(Option<StylizedButton> negativeButton) {
        this.negativeButton = negativeButton;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return ratio;
    }
}

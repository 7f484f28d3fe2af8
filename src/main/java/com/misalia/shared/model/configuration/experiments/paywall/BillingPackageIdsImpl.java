/*
 * Mutable model behind BillingPackageIds, populated through its setters by
 * BillingPackageIdsMapper.toObject and read through the interface accessors. No setter validates,
 * so any field may be null and the duration stays whatever text was supplied. equals and hashCode
 * cover the same six values through the accessors, so the two agree; toString reads the fields
 * directly.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import java.util.List;

public class BillingPackageIdsImpl implements BillingPackageIds {

    private String name;
    private double ratio;
    private String promotedBillingPackageId;
    /**
     * Kept as text, for example "7" from the JSON constants, and not parsed into a number here.
     */
    private String promotedPackageDuration;
    private BillingPackagePeriod promotedPackagePeriod;
    private List<String> paywallPackageIds;

    @Override
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String promotedBillingPackageId() {
        return promotedBillingPackageId;
    }

    public void setPromotedBillingPackageId(String promotedBillingPackageId) {
        this.promotedBillingPackageId = promotedBillingPackageId;
    }

    @Override
    public String promotedPackageDuration() {
        return promotedPackageDuration;
    }

    public void setPromotedPackageDuration(String promotedPackageDuration) {
        this.promotedPackageDuration = promotedPackageDuration;
    }

    @Override
    public BillingPackagePeriod promotedPackagePeriod() {
        return promotedPackagePeriod;
    }

    public void setPromotedPackagePeriod(BillingPackagePeriod promotedPackagePeriod) {
        this.promotedPackagePeriod = promotedPackagePeriod;
    }

    @Override
    public List<String> paywallPackageIds() {
        return paywallPackageIds;
    }

    /**
     * Stores the given reference without copying, so later changes to that list show through here
     * and in equals and hashCode.
     */
    public void setPaywallPackageIds(List<String> paywallPackageIds) {
        this.paywallPackageIds = paywallPackageIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so another BillingPackageIds implementation with equal
        // values is still unequal.
        if (o == null || getClass() != o.getClass()) return false;

        BillingPackageIds that = (BillingPackageIds) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Double.compare treats two NaN ratios as equal and keeps 0.0 and -0.0 apart.
        if (Double.compare(ratio(), that.ratio()) != 0) return false;
        if (promotedBillingPackageId() != null ? !promotedBillingPackageId().equals(that.promotedBillingPackageId()) : that.promotedBillingPackageId() != null)
            return false;
        if (promotedPackageDuration() != null ? !promotedPackageDuration().equals(that.promotedPackageDuration()) : that.promotedPackageDuration() != null)
            return false;
        // The period is compared with equals, which for enum constants is identity.
        if (promotedPackagePeriod() != null ? !promotedPackagePeriod().equals(that.promotedPackagePeriod()) : that.promotedPackagePeriod() != null)
            return false;
        return paywallPackageIds() != null ? paywallPackageIds().equals(that.paywallPackageIds()) : that.paywallPackageIds() == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name() != null ? name().hashCode() : 0;
        // Same bit fold as Double.hashCode: ratio 0.5 has bits 0x3FE0000000000000, which gives
        // 0x3FE00000, or 1071644672, before the base-31 steps.
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (promotedBillingPackageId() != null ? promotedBillingPackageId().hashCode() : 0);
        result = 31 * result + (promotedPackageDuration() != null ? promotedPackageDuration().hashCode() : 0);
        // An enum's hashCode is its identity hash, so this result can differ between runs of the
        // program and should not be stored.
        result = 31 * result + (promotedPackagePeriod() != null ? promotedPackagePeriod().hashCode() : 0);
        result = 31 * result + (paywallPackageIds() != null ? paywallPackageIds().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BillingPackageIds{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", promotedBillingPackageId=" + promotedBillingPackageId +
                ", promotedPackageDuration=" + promotedPackageDuration +
                ", promotedPackagePeriod=" + promotedPackagePeriod +
                ", paywallPackageIds=" + paywallPackageIds +
                '}';
    }
}

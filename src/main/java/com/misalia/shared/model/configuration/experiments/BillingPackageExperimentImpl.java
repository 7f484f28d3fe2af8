/*
 * Mutable implementation of BillingPackageExperiment, filled through setters by
 * BillingPackageExperimentMapper.toObject and compared by value across its four fields. Values are
 * stored as given with no checks, so any reference field may be null.
 */
package com.misalia.shared.model.configuration.experiments;

import java.util.List;

public class BillingPackageExperimentImpl implements BillingPackageExperiment {

    private String name;
    private double ratio;
    private List<BillingPackageStyle> billingPackageStyles;
    private List<SortHint> sortHints;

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
    public List<BillingPackageStyle> billingPackageStyles() {
        return billingPackageStyles;
    }

    public void setBillingPackageStyles(List<BillingPackageStyle> billingPackageStyles) {
        this.billingPackageStyles = billingPackageStyles;
    }

    @Override
    public List<SortHint> sortHints() {
        return sortHints;
    }

    public void setSortHints(List<SortHint> sortHints) {
        this.sortHints = sortHints;
    }

    /**
     * Equal only to an instance of the same concrete class; after that check the other object is
     * read through the interface accessors, and a null field matches only a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BillingPackageExperiment that = (BillingPackageExperiment) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Double.compare treats two NaN ratios as equal and 0.0 and -0.0 as different, which
        // agrees with the bit-based hash below.
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        if (billingPackageStyles() != null ? !billingPackageStyles().equals(that.billingPackageStyles()) : that.billingPackageStyles() != null)
            return false;
        return sortHints() != null ? sortHints().equals(that.sortHints()) : that.sortHints() == null;

    }



    /**
     * Combines the fields in the same order as equals with multiplier 31, using 0 for a null
     * field, so equal objects give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(ratio());
        // Folds the 64-bit pattern of ratio into an int by XORing its high and low halves; ratio
        // 1.0 has bits 0x3FF0000000000000, giving 0x3FF00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (billingPackageStyles() != null ? billingPackageStyles().hashCode() : 0);
        result = 31 * result + (sortHints() != null ? sortHints().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BillingPackageExperiment{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", billingPackageStyles=" + billingPackageStyles +
                ", sortHints=" + sortHints +
                '}';
    }
}

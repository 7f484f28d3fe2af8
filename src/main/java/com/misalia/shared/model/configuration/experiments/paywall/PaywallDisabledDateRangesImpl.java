/*
 * Mutable PaywallDisabledDateRanges holding an experiment name, a double ratio and a list of
 * DateRange values, filled through setters or the nested Builder. equals and hashCode compare the
 * same three values. The ratio goes through Double.compare and Double.doubleToLongBits, so the two
 * methods stay consistent.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import java.util.List;

public class PaywallDisabledDateRangesImpl implements PaywallDisabledDateRanges {

    private String name;

    /**
     * No range check; any double, including NaN, is kept.
     */
    private double ratio;

    private List<DateRange> dateRanges;

    public String name() {
        return name;
    }

    public double ratio() {
        return ratio;
    }

    public List<DateRange> dateRanges() {
        return dateRanges;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in dateRanges(),
     * equals and hashCode.
     */
    public void setDateRanges(List<DateRange> dateRanges) {
        this.dateRanges = dateRanges;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PaywallDisabledDateRangesImpl.class != o.getClass()) {
            return false;
        }

        PaywallDisabledDateRanges itemForComparison = (PaywallDisabledDateRanges) o;

        if (name() != null ? !name().equals(itemForComparison.name()) : itemForComparison.name() != null) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(ratio(), itemForComparison.ratio()) != 0) {
            return false;
        }
        if (dateRanges() != null ? !dateRanges().equals(itemForComparison.dateRanges()) : itemForComparison.dateRanges() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        // Folds the 64-bit pattern of ratio into an int by XOR of its high and low halves; for 1.0
        // the bits are 0x3FF0000000000000, giving 0x3FF00000.
        long temp;
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        result = 31 * result + (dateRanges() != null ? dateRanges().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PaywallDisabledDateRanges{");
        sb.append("name=").append(name);
        sb.append(", ratio=").append(ratio);
        sb.append(", dateRanges=").append(dateRanges);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each call writes straight into the single instance created with the builder, and build
     * returns that same instance rather than a copy, so builder calls made after build still
     * change the returned object.
     */
    public static class Builder {
        private PaywallDisabledDateRangesImpl instance = new PaywallDisabledDateRangesImpl();

        public Builder name(String name) {
            instance.setName(name);
            return this;
        }

        public Builder ratio(double ratio) {
            instance.setRatio(ratio);
            return this;
        }

        public Builder dateRanges(List<DateRange> dateRanges) {
            instance.setDateRanges(dateRanges);
            return this;
        }

        /**
         * Values never set stay null or 0.0.
         */
        public PaywallDisabledDateRangesImpl build() {
            return instance;
        }
    }
}

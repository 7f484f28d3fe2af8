/*
 * Mutable model behind BillingPackageExperiment, filled through its setters by
 * BillingPackageExperimentMapper.toObject and read back through the interface accessors. Setters
 * assign without checks, so any field may stay null. equals and hashCode work through the
 * accessors over the same six values, which keeps the two consistent, while toString reads the
 * fields directly.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import java.util.List;

public class BillingPackageExperimentImpl implements BillingPackageExperiment {

    private String name;
    private double ratio;
    private List<BillingPackageStyle> billingPackageStyles;
    private List<SortHint> sortHints;
    private BillingPageStyle pageStyle;
    private List<StylizedString> advantages;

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

    /**
     * Stores the given list reference, not a copy. The mapper passes unmodifiable lists, but a
     * mutable list from a caller can still change this object's equality and hash afterwards.
     */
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

    @Override
    public BillingPageStyle pageStyle() {
        return pageStyle;
    }

    public void setPageStyle(BillingPageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    @Override
    public List<StylizedString> advantages() {
        return advantages;
    }

    public void setAdvantages(List<StylizedString> advantages) {
        this.advantages = advantages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass or any other BillingPackageExperiment
        // implementation never equals this one, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        BillingPackageExperiment that = (BillingPackageExperiment) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Double.compare is used rather than ==, so two NaN ratios count as equal while 0.0 and
        // -0.0 do not, which matches doubleToLongBits in hashCode.
        if (Double.compare(ratio(), that.ratio()) != 0) return false;
        if (billingPackageStyles() != null ? !billingPackageStyles().equals(that.billingPackageStyles()) : that.billingPackageStyles() != null)
            return false;
        if (sortHints() != null ? !sortHints().equals(that.sortHints()) : that.sortHints() != null)
            return false;
        if (pageStyle() != null ? !pageStyle().equals(that.pageStyle()) : that.pageStyle() != null)
            return false;
        return advantages() != null ? advantages().equals(that.advantages()) : that.advantages() == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name() != null ? name().hashCode() : 0;
        temp = Double.doubleToLongBits(ratio());
        // Folds the 64 ratio bits into an int the same way Double.hashCode does. For ratio 1.0 the
        // bits are 0x3FF0000000000000, the XOR leaves 0x3FF00000 in the low word, and the cast
        // keeps 1072693248.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (billingPackageStyles() != null ? billingPackageStyles().hashCode() : 0);
        result = 31 * result + (sortHints() != null ? sortHints().hashCode() : 0);
        result = 31 * result + (pageStyle() != null ? pageStyle().hashCode() : 0);
        result = 31 * result + (advantages() != null ? advantages().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested lists and the page style print through their own toString.
        return "BillingPackageExperiment{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", billingPackageStyles=" + billingPackageStyles +
                ", sortHints=" + sortHints +
                ", pageStyle=" + pageStyle +
                ", advantages=" + advantages +
                '}';
    }
}

/*
 * Holds one simplified paywall experiment as a mutable bean: the four shared paywall fields plus
 * the experiment's name and ratio. The mapper creates it empty and fills it through the setters,
 * and readers use the interface accessors. equals and hashCode cover all six fields in the same
 * order, so equal instances hash alike.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public class SimplifiedPaywallExperimentImpl implements
        SimplifiedPaywallExperiment {
    private String promotedBillingPackageId;
    private List<StylizedString> advantages;
    private PaywallPageStyle pageStyle;
    private int numberOfAdsBackedSessions;
    private String name;
    private double ratio;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so subclasses and other implementations of the interface
        // never compare equal.
        if (o == null || SimplifiedPaywallExperimentImpl.class != o.getClass()) {
            return false;
        }

        SimplifiedPaywallExperiment that = (SimplifiedPaywallExperiment) o;

        // Comparisons are null-safe, so two nulls match. advantages is compared with List.equals,
        // so order counts.
        if (promotedBillingPackageId() != null ? !promotedBillingPackageId().equals(that.promotedBillingPackageId())
                : that.promotedBillingPackageId() != null) {
            return false;
        }
        if (advantages() != null ? !advantages().equals(that.advantages()) : that.advantages() != null) {
            return false;
        }
        if (pageStyle() != null ? !pageStyle().equals(that.pageStyle()) : that.pageStyle() != null) {
            return false;
        }
        if (numberOfAdsBackedSessions() != that.numberOfAdsBackedSessions()) {
            return false;
        }
        if (name() != null ? !name().equals(that.name()) : that.name() != null) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, consistent with the
        // bit-based hash below.
        return Double.compare(ratio(), that.ratio()) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Example with all fields null or zero except two sessions: the steps give 0, 0, 0, then
        // 31*0+2=2, then 62 after the null name, and finally 31*62+0=1922, since 0.0 has all-zero
        // bits.
        result = promotedBillingPackageId() != null ? promotedBillingPackageId().hashCode() : 0;
        result = 31 * result + (advantages() != null ? advantages().hashCode() : 0);
        result = 31 * result + (pageStyle() != null ? pageStyle().hashCode() : 0);
        result = 31 * result + numberOfAdsBackedSessions();
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        // Folds the ratio's 64 bits into 32 by XORing the high half onto the low half.
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public int numberOfAdsBackedSessions() {
        return numberOfAdsBackedSessions;
    }

    @Override
    public PaywallPageStyle pageStyle() {
        return pageStyle;
    }

    @Override
    public String promotedBillingPackageId() {
        return promotedBillingPackageId;
    }

    @Override
    public List<StylizedString> advantages() {
        return advantages;
    }

    /**
     * The setters store references as given, so a list passed in stays shared with the caller.
     */
    public void setPromotedBillingPackageId(String promotedBillingPackageId) {
        this.promotedBillingPackageId = promotedBillingPackageId;
    }

    public void setAdvantages(List<StylizedString> advantages) {
        this.advantages = advantages;
    }

    public void setPageStyle(PaywallPageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setNumberOfAdsBackedSessions(int numberOfAdsBackedSessions) {
        this.numberOfAdsBackedSessions = numberOfAdsBackedSessions;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        // Prints the fields directly; nulls appear as the text null.
        return "SimplifiedPaywallExperiment{" +
                "promotedBillingPackageId=" + promotedBillingPackageId +
                ", advantages=" + advantages +
                ", pageStyle=" + pageStyle +
                ", numberOfAdsBackedSessions=" + numberOfAdsBackedSessions +
                ", name=" + name +
                ", ratio=" + ratio +
                '}';
    }
}

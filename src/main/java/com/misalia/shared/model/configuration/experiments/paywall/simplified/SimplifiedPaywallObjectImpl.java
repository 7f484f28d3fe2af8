/*
 * Mutable bean for a simplified paywall configuration. The mapper creates it with the no-argument
 * constructor and fills the four fields through the setters, and callers then read them through
 * the interface accessors. equals, hashCode and toString all cover the same four fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public class SimplifiedPaywallObjectImpl implements SimplifiedPaywallObject {
    private String promotedBillingPackageId;
    /**
     * Stored by reference as passed to setAdvantages; equals compares it with List.equals, so
     * element order matters.
     */
    private List<StylizedString> advantages;
    private PaywallPageStyle pageStyle;

    /**
     * A primitive, so it is 0 until set and cannot be null; equals and hashCode use it directly.
     */
    private int numberOfAdsBackedSessions;

    @Override
    public List<StylizedString> advantages() {
        return advantages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so a different SimplifiedPaywallObject implementation or a
        // subclass is never equal to this one, even with the same values.
        if (o == null || SimplifiedPaywallObjectImpl.class != o.getClass())
            return false;
        SimplifiedPaywallObject sbject = (SimplifiedPaywallObject) o;
        // Each reference field is compared null-safely: two nulls match, and a null on one side
        // only is a mismatch.
        if (promotedBillingPackageId() != null ? !promotedBillingPackageId().equals(sbject.promotedBillingPackageId()) : sbject.promotedBillingPackageId() != null) {
            return false;
        }
        if (advantages() != null ? !advantages().equals(sbject.advantages()) : sbject.advantages() != null) {
            return false;
        }
        if (pageStyle() != null ? !pageStyle().equals(sbject.pageStyle()) : sbject.pageStyle() != null) {
            return false;
        }
        if (numberOfAdsBackedSessions() != sbject.numberOfAdsBackedSessions()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and folds the four fields in order with multiplier 31, with null fields
        // adding 0; with all three references null and numberOfAdsBackedSessions 3, the result is
        // 3.
        int result = 0;
        result = 31 * result + (promotedBillingPackageId() != null ? promotedBillingPackageId().hashCode() : 0);
        result = 31 * result + (advantages() != null ? advantages().hashCode() : 0);
        result = 31 * result + (pageStyle() != null ? pageStyle().hashCode() : 0);
        result = 31 * result + numberOfAdsBackedSessions();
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

    public void setAdvantages(List<StylizedString> advantages) {
        this.advantages = advantages;
    }

    public void setNumberOfAdsBackedSessions(int numberOfAdsBackedSessions) {
        this.numberOfAdsBackedSessions = numberOfAdsBackedSessions;
    }

    public void setPageStyle(PaywallPageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setPromotedBillingPackageId(String promotedBillingPackageId) {
        this.promotedBillingPackageId = promotedBillingPackageId;
    }

    @Override
    public String toString() {
        return "SimplifiedPaywallObject{promotedBillingPackageId=" + promotedBillingPackageId + ", advantages=" + advantages + ", pageStyle=" + pageStyle + ", numberOfAdsBackedSessions=" + numberOfAdsBackedSessions + '}';
    }

}

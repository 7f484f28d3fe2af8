/*
 * Holds one booster override as a mutable bean. The mapper builds it with the no-argument
 * constructor and fills every field through the setters, while readers use the interface
 * accessors. equals and hashCode cover the same five fields, so two instances decoded from
 * identical JSON compare equal and hash alike.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public class SimplifiedPaywallBoosterOverrideImpl implements
        SimplifiedPaywallBoosterOverride {
    private String promotedBillingPackageId;
    private List<StylizedString> advantages;
    private PaywallPageStyle pageStyle;
    private int numberOfAdsBackedSessions;
    private List<String> keywords;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact same class, so a subclass or any other implementation of the
        // interface is never equal, even when every field matches.
        if (o == null || SimplifiedPaywallBoosterOverrideImpl.class != o.getClass()) {
            return false;
        }

        SimplifiedPaywallBoosterOverride that = (SimplifiedPaywallBoosterOverride) o;

        // Each reference field is compared null-safely: two nulls match, but a null and a non-null
        // do not. The lists use List.equals, so element order matters.
        if (promotedBillingPackageId() != null ? !promotedBillingPackageId().equals(that.promotedBillingPackageId()) : that
                .promotedBillingPackageId() != null) {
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

        return keywords() != null ? keywords().equals(that.keywords()) : that.keywords() == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals checks them, with null counting as 0. For example,
        // all fields null and a session count of 1 gives 31*0+1=1 at that step, then 31*1+0=31
        // after keywords.
        int result = promotedBillingPackageId() != null ? promotedBillingPackageId().hashCode() : 0;
        result = 31 * result + (advantages() != null ? advantages().hashCode() : 0);
        result = 31 * result + (pageStyle() != null ? pageStyle().hashCode() : 0);
        result = 31 * result + numberOfAdsBackedSessions();
        result = 31 * result + (keywords() != null ? keywords().hashCode() : 0);
        return result;
    }

    @Override
    public List<String> keywords() {
        return keywords;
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

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through this
     * object.
     */
    public void setAdvantages(List<StylizedString> advantages) {
        this.advantages = advantages;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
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
    public List<StylizedString> advantages() {
        return advantages;
    }

    @Override
    public String toString() {
        // Reads the fields directly; a null field prints as the text null.
        return "SimplifiedPaywallBoosterOverride{" +
                "promotedBillingPackageId=" + promotedBillingPackageId +
                ", advantages=" + advantages +
                ", pageStyle=" + pageStyle +
                ", numberOfAdsBackedSessions=" + numberOfAdsBackedSessions +
                ", keywords=" + keywords +
                '}';
    }
}

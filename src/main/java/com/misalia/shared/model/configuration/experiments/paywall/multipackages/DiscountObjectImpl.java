/*
 * Mutable value holder behind the DiscountObject interface. DiscountObjectMapper.toObject creates
 * an empty instance and fills its four fields through the setters, and callers read them back
 * through the interface accessors. equals and hashCode cover the same four fields in the same
 * order, so two instances that compare equal also hash alike, and toString prints those fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

public class DiscountObjectImpl implements DiscountObject {
    private StylizedString label;
    private int referencePackageIndex;
    private BillingPackagePeriod overrideReferencePackagePeriod;
    private DiscountPopup popup;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means an instance can equal only another
        // DiscountObjectImpl, never a different DiscountObject implementation that holds the same
        // values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // After the class check this cast cannot fail, and fields are then read through the
        // accessors on both sides.
        DiscountObject that = (DiscountObject) o;

        // Null-aware comparison: two null labels count as equal, but a null and a non-null label
        // do not. The period and popup checks below follow the same pattern.
        if (label() != null ? !label().equals(that.label()) : that.label() != null) {
            return false;
        }
        if (referencePackageIndex() != that.referencePackageIndex()) {
            return false;
        }
        if (overrideReferencePackagePeriod() != null ? !overrideReferencePackagePeriod().equals(that.overrideReferencePackagePeriod()) : that.overrideReferencePackagePeriod() != null) {
            return false;
        }
        if (popup() != null ? !popup().equals(that.popup()) : that.popup() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from 0 and folds in each field with multiplier 31, with a null reference adding
        // 0. Example: a null label, index 2 and a null period and popup give 0, then 2, then 62,
        // then 1922.
        int result = 0;
        result = 31 * result + (label() != null ? label().hashCode() : 0);
        result = 31 * result + referencePackageIndex();
        result = 31 * result + (overrideReferencePackagePeriod() != null ? overrideReferencePackagePeriod().hashCode() : 0);
        result = 31 * result + (popup() != null ? popup().hashCode() : 0);
        return result;
    }

    @Override
    public StylizedString label() {
        return label;
    }

    @Override
    public int referencePackageIndex() {
        return referencePackageIndex;
    }

    @Override
    public BillingPackagePeriod overrideReferencePackagePeriod() {
        return overrideReferencePackagePeriod;
    }

    @Override
    public DiscountPopup popup() {
        return popup;
    }

    /**
     * The setters let the mapper fill a blank instance. Changing a field while the object sits in
     * a hash-based collection changes its hashCode.
     */
    public void setLabel(StylizedString label) {
        this.label = label;
    }

    public void setReferencePackageIndex(int referencePackageIndex) {
        this.referencePackageIndex = referencePackageIndex;
    }

    public void setOverrideReferencePackagePeriod(BillingPackagePeriod overrideReferencePackagePeriod) {
        this.overrideReferencePackagePeriod = overrideReferencePackagePeriod;
    }

    public void setPopup(DiscountPopup popup) {
        this.popup = popup;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the accessors, and uses the interface name
        // as its prefix.
        final StringBuilder sb = new StringBuilder("DiscountObject{");
        sb.append("label=").append(label);
        sb.append(", referencePackageIndex=").append(referencePackageIndex);
        sb.append(", overrideReferencePackagePeriod=").append(overrideReferencePackagePeriod);
        sb.append(", popup=").append(popup);
        sb.append("}");
        return sb.toString();
    }

}

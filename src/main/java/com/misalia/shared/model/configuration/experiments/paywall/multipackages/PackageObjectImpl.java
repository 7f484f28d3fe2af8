/*
 * A mutable implementation of PackageObject. PackageObjectMapper.toObject fills it field by field
 * through the setters when reading JSON, and callers read it back through the interface accessors.
 * equals, hashCode and toString each cover all ten fields in the same order, from packageId to
 * period, so a new field has to be added to all three. The deprecated yearlyMultiple counts for
 * equality and hashing like any other field. No setter validates its argument, and nulls are
 * handled by the null-safe comparisons.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

public class PackageObjectImpl implements PackageObject {
    private StylizedString continueButton;
    private DiscountObject discount;
    private StylizedString legalNote;
    private StylizedString moreInfo;
    private String packageId;
    /**
     * PackageObjectMapper writes this enum value to JSON by its name() and writes a null string
     * when it is unset.
     */
    private BillingPackagePeriod period;
    private StylizedString priceLabel;
    private StylizedString subtitle;
    private StylizedString title;
    /**
     * Starts at 0, the int default, until setYearlyMultiple is called.
     */
    private int yearlyMultiple;

    @Override
    public StylizedString continueButton() {
        return this.continueButton;
    }

    @Override
    public DiscountObject discount() {
        return this.discount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            // The classes must match exactly through getClass, so no subclass or other
            // PackageObject implementation is ever equal to this one. The cast to the interface
            // therefore always sees a PackageObjectImpl.
            if (PackageObjectImpl.class == obj.getClass()) {
                PackageObject packageObject = (PackageObject) obj;
                // Every reference field follows the same null-safe pattern: both null match,
                // exactly one null fails, and otherwise the field's own equals decides. The first
                // mismatch returns false at once.
                if (packageId() != null) {
                    if (!packageId().equals(packageObject.packageId())) {
                        return false;
                    }
                } else if (packageObject.packageId() != null) {
                    return false;
                }
                if (title() != null) {
                    if (!title().equals(packageObject.title())) {
                        return false;
                    }
                } else if (packageObject.title() != null) {
                    return false;
                }
                if (subtitle() != null) {
                    if (!subtitle().equals(packageObject.subtitle())) {
                        return false;
                    }
                } else if (packageObject.subtitle() != null) {
                    return false;
                }
                if (moreInfo() != null) {
                    if (!moreInfo().equals(packageObject.moreInfo())) {
                        return false;
                    }
                } else if (packageObject.moreInfo() != null) {
                    return false;
                }
                if (continueButton() != null) {
                    if (!continueButton().equals(packageObject.continueButton())) {
                        return false;
                    }
                } else if (packageObject.continueButton() != null) {
                    return false;
                }
                if (legalNote() != null) {
                    if (!legalNote().equals(packageObject.legalNote())) {
                        return false;
                    }
                } else if (packageObject.legalNote() != null) {
                    return false;
                }
                if (priceLabel() != null) {
                    if (!priceLabel().equals(packageObject.priceLabel())) {
                        return false;
                    }
                } else if (packageObject.priceLabel() != null) {
                    return false;
                }
                if (discount() != null) {
                    if (!discount().equals(packageObject.discount())) {
                        return false;
                    }
                } else if (packageObject.discount() != null) {
                    return false;
                }
                // Compared directly as an int even though it is deprecated, so two packages that
                // differ only here are not equal.
                if (yearlyMultiple() != packageObject.yearlyMultiple()) {
                    return false;
                }
                if (period() != null) {
                    if (!period().equals(packageObject.period())) {
                        return false;
                    }
                } else if (packageObject.period() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the ten fields, in equals order, with the multiply-by-31 scheme, counting a null as 0;
     * int overflow wraps. With every reference field null, yearlyMultiple 3 and period null, every
     * step before yearlyMultiple stays 0, and (0 + 3) * 31 + 0 gives 93.
     */
    @Override
    public int hashCode() {
        String id = packageId();
        int periodHash = 0;
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        // One local variable is reused for all six StylizedString fields, and each value is folded
        // in before the next reassignment.
        StylizedString stylizedString = title();
        hashCode = (hashCode + (stylizedString != null ? stylizedString.hashCode() : 0)) * 31;
        stylizedString = subtitle();
        hashCode = (hashCode + (stylizedString != null ? stylizedString.hashCode() : 0)) * 31;
        stylizedString = moreInfo();
        hashCode = (hashCode + (stylizedString != null ? stylizedString.hashCode() : 0)) * 31;
        stylizedString = continueButton();
        hashCode = (hashCode + (stylizedString != null ? stylizedString.hashCode() : 0)) * 31;
        stylizedString = legalNote();
        hashCode = (hashCode + (stylizedString != null ? stylizedString.hashCode() : 0)) * 31;
        stylizedString = priceLabel();
        hashCode = (hashCode + (stylizedString != null ? stylizedString.hashCode() : 0)) * 31;
        DiscountObject discountObject = discount();
        hashCode = (hashCode + (discountObject != null ? discountObject.hashCode() : 0)) * 31;
        int multiple = yearlyMultiple();
        BillingPackagePeriod billingPackagePeriod = period();
        if (billingPackagePeriod != null) {
            periodHash = billingPackagePeriod.hashCode();
        }
        // period is added last, with no further multiply by 31 after it.
        return ((hashCode + multiple) * 31) + periodHash;
    }

    @Override
    public StylizedString legalNote() {
        return this.legalNote;
    }

    @Override
    public StylizedString moreInfo() {
        return this.moreInfo;
    }

    @Override
    public String packageId() {
        return this.packageId;
    }

    @Override
    public BillingPackagePeriod period() {
        return this.period;
    }

    @Override
    public StylizedString priceLabel() {
        return this.priceLabel;
    }

    /**
     * Setters assign the given reference directly with no check, so passing null clears a field.
     */
    public void setContinueButton(StylizedString stylizedString) {
        this.continueButton = stylizedString;
    }

    public void setDiscount(DiscountObject discountObject) {
        this.discount = discountObject;
    }

    public void setLegalNote(StylizedString stylizedString) {
        this.legalNote = stylizedString;
    }

    public void setMoreInfo(StylizedString stylizedString) {
        this.moreInfo = stylizedString;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPeriod(BillingPackagePeriod billingPackagePeriod) {
        this.period = billingPackagePeriod;
    }

    public void setPriceLabel(StylizedString stylizedString) {
        this.priceLabel = stylizedString;
    }

    public void setSubtitle(StylizedString stylizedString) {
        this.subtitle = stylizedString;
    }

    public void setTitle(StylizedString stylizedString) {
        this.title = stylizedString;
    }

    public void setYearlyMultiple(int yearlyMultiple) {
        this.yearlyMultiple = yearlyMultiple;
    }

    @Override
    public StylizedString subtitle() {
        return this.subtitle;
    }

    @Override
    public StylizedString title() {
        return this.title;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PackageObject{packageId=");
        stringBuilder.append(this.packageId);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", subtitle=");
        stringBuilder.append(this.subtitle);
        stringBuilder.append(", moreInfo=");
        stringBuilder.append(this.moreInfo);
        stringBuilder.append(", continueButton=");
        stringBuilder.append(this.continueButton);
        stringBuilder.append(", legalNote=");
        stringBuilder.append(this.legalNote);
        stringBuilder.append(", priceLabel=");
        stringBuilder.append(this.priceLabel);
        stringBuilder.append(", discount=");
        stringBuilder.append(this.discount);
        stringBuilder.append(", yearlyMultiple=");
        stringBuilder.append(this.yearlyMultiple);
        stringBuilder.append(", period=");
        stringBuilder.append(this.period);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    @Deprecated
    public int yearlyMultiple() {
        return this.yearlyMultiple;
    }
}

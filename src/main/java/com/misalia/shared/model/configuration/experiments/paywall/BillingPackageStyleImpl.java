/*
 * Mutable model behind BillingPackageStyle: setters assign fields without checks, accessors return
 * them, and equals, hashCode and toString cover all five values. equals and hashCode go through
 * the accessors and rely on StylizedString's own equals and hashCode for the four text fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class BillingPackageStyleImpl implements BillingPackageStyle {

    private String billingPackageId;
    private StylizedString title;
    private StylizedString priceFormat;
    private StylizedString promotedPriceFormat;
    private StylizedString descriptionFormat;

    @Override
    public String billingPackageId() {
        return billingPackageId;
    }

    public void setBillingPackageId(String billingPackageId) {
        this.billingPackageId = billingPackageId;
    }

    @Override
    public StylizedString title() {
        return title;
    }

    public void setTitle(StylizedString title) {
        this.title = title;
    }

    @Override
    public StylizedString priceFormat() {
        return priceFormat;
    }

    public void setPriceFormat(StylizedString priceFormat) {
        this.priceFormat = priceFormat;
    }

    @Override
    public StylizedString promotedPriceFormat() {
        return promotedPriceFormat;
    }

    public void setPromotedPriceFormat(StylizedString promotedPriceFormat) {
        this.promotedPriceFormat = promotedPriceFormat;
    }

    @Override
    public StylizedString descriptionFormat() {
        return descriptionFormat;
    }

    public void setDescriptionFormat(StylizedString descriptionFormat) {
        this.descriptionFormat = descriptionFormat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass or other BillingPackageStyle implementation
        // with the same values is never equal.
        if (o == null || getClass() != o.getClass()) return false;

        BillingPackageStyle that = (BillingPackageStyle) o;

        // Each field check treats two nulls as equal and a null against a non-null as unequal.
        if (billingPackageId() != null ? !billingPackageId().equals(that.billingPackageId()) : that.billingPackageId() != null)
            return false;
        if (title() != null ? !title().equals(that.title()) : that.title() != null) return false;
        if (priceFormat() != null ? !priceFormat().equals(that.priceFormat()) : that.priceFormat() != null)
            return false;
        if (promotedPriceFormat() != null ? !promotedPriceFormat().equals(that.promotedPriceFormat()) : that.promotedPriceFormat() != null)
            return false;
        return descriptionFormat() != null ? descriptionFormat().equals(that.descriptionFormat()) : that.descriptionFormat() == null;

    }

    @Override
    public int hashCode() {
        // With no double field the hash is a plain base-31 chain. A style whose five fields are
        // all null hashes to 0, since every step adds 0 to 31 times 0.
        int result = billingPackageId() != null ? billingPackageId().hashCode() : 0;
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (priceFormat() != null ? priceFormat().hashCode() : 0);
        result = 31 * result + (promotedPriceFormat() != null ? promotedPriceFormat().hashCode() : 0);
        result = 31 * result + (descriptionFormat() != null ? descriptionFormat().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested StylizedString values print through their own toString.
        return "BillingPackageStyle{" +
                "billingPackageId=" + billingPackageId +
                ", title=" + title +
                ", priceFormat=" + priceFormat +
                ", promotedPriceFormat=" + promotedPriceFormat +
                ", descriptionFormat=" + descriptionFormat +
                '}';
    }
}

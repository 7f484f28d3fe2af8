/*
 * Mutable holder for one billing package's display settings: an id, font styles for title, price
 * and description, a title string and two format strings. BillingPackageStyleMapper.toObject fills
 * it through the setters. equals and hashCode cover all seven fields, and the font styles compare
 * through FontStyle's own equals.
 */
package com.misalia.shared.model.configuration.experiments;

public class BillingPackageStyleImpl implements BillingPackageStyle {

    private String billingPackageId;
    private FontStyle titleFontStyle;
    private FontStyle priceFontStyle;
    private FontStyle descriptionFontStyle;
    private String titleString;
    private String priceFormatString;
    private String descriptionFormatString;


    @Override
    public String billingPackageId() {
        return billingPackageId;
    }

    public void setBillingPackageId(String billingPackageId) {
        this.billingPackageId = billingPackageId;
    }

    @Override
    public FontStyle titleFontStyle() {
        return titleFontStyle;
    }

    public void setTitleFontStyle(FontStyle titleFontStyle) {
        this.titleFontStyle = titleFontStyle;
    }

    @Override
    public FontStyle priceFontStyle() {
        return priceFontStyle;
    }

    public void setPriceFontStyle(FontStyle priceFontStyle) {
        this.priceFontStyle = priceFontStyle;
    }

    @Override
    public FontStyle descriptionFontStyle() {
        return descriptionFontStyle;
    }

    public void setDescriptionFontStyle(FontStyle descriptionFontStyle) {
        this.descriptionFontStyle = descriptionFontStyle;
    }

    @Override
    public String titleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    @Override
    public String priceFormatString() {
        return priceFormatString;
    }

    public void setPriceFormatString(String priceFormatString) {
        this.priceFormatString = priceFormatString;
    }

    @Override
    public String descriptionFormatString() {
        return descriptionFormatString;
    }

    public void setDescriptionFormatString(String descriptionFormatString) {
        this.descriptionFormatString = descriptionFormatString;
    }

    /**
     * Requires the same concrete class, then compares all seven accessors in declaration order and
     * stops at the first difference; two null values for a field count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BillingPackageStyle that = (BillingPackageStyle) o;

        if (billingPackageId() != null ? !billingPackageId().equals(that.billingPackageId()) : that.billingPackageId() != null)
            return false;
        // Font styles compare with their own equals, which for FontStyleImpl checks size, color
        // string and bold flag.
        if (titleFontStyle() != null ? !titleFontStyle().equals(that.titleFontStyle()) : that.titleFontStyle() != null)
            return false;
        if (priceFontStyle() != null ? !priceFontStyle().equals(that.priceFontStyle()) : that.priceFontStyle() != null)
            return false;
        if (descriptionFontStyle() != null ? !descriptionFontStyle().equals(that.descriptionFontStyle()) : that.descriptionFontStyle() != null)
            return false;
        if (titleString() != null ? !titleString().equals(that.titleString()) : that.titleString() != null)
            return false;
        if (priceFormatString() != null ? !priceFormatString().equals(that.priceFormatString()) : that.priceFormatString() != null)
            return false;
        return descriptionFormatString() != null ? descriptionFormatString().equals(that.descriptionFormatString()) : that.descriptionFormatString() == null;

    }

    /**
     * Starts at 0 and, for each field in the same order as equals, multiplies by 31 and adds that
     * field's hash, or 0 when the field is null, so equal styles hash alike.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (billingPackageId() != null ? billingPackageId().hashCode() : 0);
        // Font styles contribute their own hash, so a change made to a nested FontStyleImpl
        // through its setters also changes this value.
        result = 31 * result + (titleFontStyle() != null ? titleFontStyle().hashCode() : 0);
        result = 31 * result + (priceFontStyle() != null ? priceFontStyle().hashCode() : 0);
        result = 31 * result + (descriptionFontStyle() != null ? descriptionFontStyle().hashCode() : 0);
        result = 31 * result + (titleString() != null ? titleString().hashCode() : 0);
        result = 31 * result + (priceFormatString() != null ? priceFormatString().hashCode() : 0);
        result = 31 * result + (descriptionFormatString() != null ? descriptionFormatString().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly; a null field prints as the word null and a nested font style
     * prints through its own toString.
     */
    @Override
    public String toString() {
        return "BillingPackageStyle{" +
                "billingPackageId=" + billingPackageId +
                ", titleFontStyle=" + titleFontStyle +
                ", priceFontStyle=" + priceFontStyle +
                ", descriptionFontStyle=" + descriptionFontStyle +
                ", titleString=" + titleString +
                ", priceFormatString=" + priceFormatString +
                ", descriptionFormatString=" + descriptionFormatString +
                '}';
    }
}

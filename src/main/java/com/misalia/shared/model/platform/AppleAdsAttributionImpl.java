/*
 * Mutable holder implementing AppleAdsAttribution, with nineteen String fields, each with a plain
 * getter and setter, filled one by one since there are no constructor arguments. Value semantics
 * come from equals and hashCode, which compare and hash all nineteen fields in one fixed order,
 * starting with purchaseDate and keyword. toString and the mapper follow that same order. Any
 * field added here has to be added to equals, hashCode, toString and both directions of the
 * mapper; otherwise two records differing only in that field would compare equal.
 */
package com.misalia.shared.model.platform;

public class AppleAdsAttributionImpl implements AppleAdsAttribution {
    /**
     * With no constructor, all fields start null; two fresh instances are equal and both hash to
     * 0.
     */
    private String adGroupId;

    private String adGroupName;

    private String attribution;

    private String campaignId;

    private String campaignName;

    /**
     * The date fields, like the rest, hold the raw text as given; nothing in this class parses or
     * checks them.
     */
    private String clickDate;

    private String conversionDate;

    private String conversionType;

    private String countryOrRegion;

    private String creativeSetId;

    private String creativeSetName;

    private String keyword;

    private String keywordId;

    private String keywordMatchType;

    private String lineItemId;

    private String lineItemName;

    private String orgId;

    private String orgName;

    private String purchaseDate;

    /**
     * Getters return the stored String reference directly; Strings are immutable, so callers
     * cannot change this object through them.
     */
    @Override
    public String adGroupId() {
        return adGroupId;
    }

    @Override
    public String adGroupName() {
        return adGroupName;
    }

    @Override
    public String attribution() {
        return attribution;
    }

    @Override
    public String campaignId() {
        return campaignId;
    }

    @Override
    public String campaignName() {
        return campaignName;
    }

    @Override
    public String clickDate() {
        return clickDate;
    }

    @Override
    public String conversionDate() {
        return conversionDate;
    }

    @Override
    public String conversionType() {
        return conversionType;
    }

    @Override
    public String countryOrRegion() {
        return countryOrRegion;
    }

    @Override
    public String creativeSetId() {
        return creativeSetId;
    }

    @Override
    public String creativeSetName() {
        return creativeSetName;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference is equal without comparing any field.
        if (this == o) return true;
        // Only an object of exactly this class can be equal; subclass instances are rejected, and
        // this check is what lets the cast to the interface below always succeed.
        if (o == null || AppleAdsAttributionImpl.class != o.getClass()) return false;

        // The other object's values are read through the interface accessors, the same way this
        // side reads its own.
        AppleAdsAttribution that = (AppleAdsAttribution) o;

        // Each comparison is null-safe: both null counts as a match, one null against a value as a
        // mismatch, and otherwise String.equals decides; the first mismatch returns false at once.
        if (purchaseDate() != null ? !purchaseDate().equals(that.purchaseDate()) : that.purchaseDate() != null)
            return false;
        if (keyword() != null ? !keyword().equals(that.keyword()) : that.keyword() != null) return false;
        if (adGroupId() != null ? !adGroupId().equals(that.adGroupId()) : that.adGroupId() != null) return false;
        if (creativeSetId() != null ? !creativeSetId().equals(that.creativeSetId()) : that.creativeSetId() != null)
            return false;
        if (creativeSetName() != null ? !creativeSetName().equals(that.creativeSetName()) : that.creativeSetName() != null)
            return false;
        if (campaignId() != null ? !campaignId().equals(that.campaignId()) : that.campaignId() != null) return false;
        if (lineItemId() != null ? !lineItemId().equals(that.lineItemId()) : that.lineItemId() != null) return false;
        if (orgId() != null ? !orgId().equals(that.orgId()) : that.orgId() != null) return false;
        if (orgName() != null ? !orgName().equals(that.orgName()) : that.orgName() != null) return false;
        if (campaignName() != null ? !campaignName().equals(that.campaignName()) : that.campaignName() != null)
            return false;
        if (keywordId() != null ? !keywordId().equals(that.keywordId()) : that.keywordId() != null) return false;
        if (conversionDate() != null ? !conversionDate().equals(that.conversionDate()) : that.conversionDate() != null)
            return false;
        if (conversionType() != null ? !conversionType().equals(that.conversionType()) : that.conversionType() != null)
            return false;
        if (countryOrRegion() != null ? !countryOrRegion().equals(that.countryOrRegion()) : that.countryOrRegion() != null)
            return false;
        if (clickDate() != null ? !clickDate().equals(that.clickDate()) : that.clickDate() != null) return false;
        if (attribution() != null ? !attribution().equals(that.attribution()) : that.attribution() != null)
            return false;
        if (adGroupName() != null ? !adGroupName().equals(that.adGroupName()) : that.adGroupName() != null)
            return false;
        if (lineItemName() != null ? !lineItemName().equals(that.lineItemName()) : that.lineItemName() != null)
            return false;
        if (keywordMatchType() != null ? !keywordMatchType().equals(that.keywordMatchType()) : that.keywordMatchType() != null)
            return false;

        // Reaching here means all nineteen fields matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the fields in the same order as equals, multiplying by 31 before adding each
        // field's hash (or 0 for null), with int overflow wrapping. With only keyword set to "a"
        // (hash 97), the result is 0 after purchaseDate and 97 after keyword. It is then
        // multiplied by 31 for each of the 17 later null fields, giving 97 × 31^17 wrapped to an
        // int.
        int result = purchaseDate() != null ? purchaseDate().hashCode() : 0;
        result = 31 * result + (keyword() != null ? keyword().hashCode() : 0);
        result = 31 * result + (adGroupId() != null ? adGroupId().hashCode() : 0);
        result = 31 * result + (creativeSetId() != null ? creativeSetId().hashCode() : 0);
        result = 31 * result + (creativeSetName() != null ? creativeSetName().hashCode() : 0);
        result = 31 * result + (campaignId() != null ? campaignId().hashCode() : 0);
        result = 31 * result + (lineItemId() != null ? lineItemId().hashCode() : 0);
        result = 31 * result + (orgId() != null ? orgId().hashCode() : 0);
        result = 31 * result + (orgName() != null ? orgName().hashCode() : 0);
        result = 31 * result + (campaignName() != null ? campaignName().hashCode() : 0);
        result = 31 * result + (keywordId() != null ? keywordId().hashCode() : 0);
        result = 31 * result + (conversionDate() != null ? conversionDate().hashCode() : 0);
        result = 31 * result + (conversionType() != null ? conversionType().hashCode() : 0);
        result = 31 * result + (countryOrRegion() != null ? countryOrRegion().hashCode() : 0);
        result = 31 * result + (clickDate() != null ? clickDate().hashCode() : 0);
        result = 31 * result + (attribution() != null ? attribution().hashCode() : 0);
        result = 31 * result + (adGroupName() != null ? adGroupName().hashCode() : 0);
        result = 31 * result + (lineItemName() != null ? lineItemName().hashCode() : 0);
        result = 31 * result + (keywordMatchType() != null ? keywordMatchType().hashCode() : 0);
        // Equal instances hash alike because both methods use the same fields, but different
        // records may still share a hash.
        return result;
    }

    @Override
    public String keyword() {
        return keyword;
    }

    @Override
    public String keywordId() {
        return keywordId;
    }

    @Override
    public String keywordMatchType() {
        return keywordMatchType;
    }

    @Override
    public String lineItemId() {
        return lineItemId;
    }

    @Override
    public String lineItemName() {
        return lineItemName;
    }

    @Override
    public String orgId() {
        return orgId;
    }

    @Override
    public String orgName() {
        return orgName;
    }

    @Override
    public String purchaseDate() {
        return purchaseDate;
    }

    /**
     * Setters store the value as given, null included, with no trimming or validation; the
     * mapper's toObject fills a fresh instance through all nineteen of them.
     */
    public void setAdGroupId(final String adGroupId) {
        this.adGroupId = adGroupId;
    }

    public void setAdGroupName(final String adGroupName) {
        this.adGroupName = adGroupName;
    }

    public void setAttribution(final String attribution) {
        this.attribution = attribution;
    }

    public void setCampaignId(final String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignName(final String campaignName) {
        this.campaignName = campaignName;
    }

    public void setClickDate(final String clickDate) {
        this.clickDate = clickDate;
    }

    public void setConversionDate(final String conversionDate) {
        this.conversionDate = conversionDate;
    }

    public void setConversionType(final String conversionType) {
        this.conversionType = conversionType;
    }

    public void setCountryOrRegion(final String countryOrRegion) {
        this.countryOrRegion = countryOrRegion;
    }

    public void setCreativeSetId(final String creativeSetId) {
        this.creativeSetId = creativeSetId;
    }

    public void setCreativeSetName(final String creativeSetName) {
        this.creativeSetName = creativeSetName;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setKeywordId(final String keywordId) {
        this.keywordId = keywordId;
    }

    public void setKeywordMatchType(final String keywordMatchType) {
        this.keywordMatchType = keywordMatchType;
    }

    public void setLineItemId(final String lineItemId) {
        this.lineItemId = lineItemId;
    }

    public void setLineItemName(final String lineItemName) {
        this.lineItemName = lineItemName;
    }

    public void setOrgId(final String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(final String orgName) {
        this.orgName = orgName;
    }

    public void setPurchaseDate(final String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order as equals and hashCode, not in declaration order;
        // null fields print as the text null.
        return "AppleAdsAttribution{" +
                "purchaseDate=" + purchaseDate +
                ", keyword=" + keyword +
                ", adGroupId=" + adGroupId +
                ", creativeSetId=" + creativeSetId +
                ", creativeSetName=" + creativeSetName +
                ", campaignId=" + campaignId +
                ", lineItemId=" + lineItemId +
                ", orgId=" + orgId +
                ", orgName=" + orgName +
                ", campaignName=" + campaignName +
                ", keywordId=" + keywordId +
                ", conversionDate=" + conversionDate +
                ", conversionType=" + conversionType +
                ", countryOrRegion=" + countryOrRegion +
                ", clickDate=" + clickDate +
                ", attribution=" + attribution +
                ", adGroupName=" + adGroupName +
                ", lineItemName=" + lineItemName +
                ", keywordMatchType=" + keywordMatchType +
                "}";
    }

}

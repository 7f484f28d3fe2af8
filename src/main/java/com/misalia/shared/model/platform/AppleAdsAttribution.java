/*
 * Read-only view of one ad attribution record as nineteen String accessors; dates, IDs and names
 * alike are exposed as plain text, with no parsing at this level.
 */
package com.misalia.shared.model.platform;

public interface AppleAdsAttribution {
    String adGroupId();
    String adGroupName();
    String attribution();
    String campaignId();
    String campaignName();
    String clickDate();
    String conversionDate();
    String conversionType();
    String countryOrRegion();
    String creativeSetId();
    String creativeSetName();
    String keyword();
    String keywordId();
    String keywordMatchType();
    String lineItemId();
    String lineItemName();
    String orgId();
    String orgName();
    String purchaseDate();

}

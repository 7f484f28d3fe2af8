package com.misalia.shared.model.platform;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts AppleAdsAttribution to and from the scratch JSON types. Each attribute is stored under
 * a key equal to its accessor name, so toObject reads back what fromObject wrote.
 */
public class AppleAdsAttributionMapper extends e_2<AppleAdsAttribution> {

    /**
     * A null list gives null, not an empty array. Order is kept, and a null element goes through
     * fromObject, which returns null for it.
     */
    public static a fromList(final List<AppleAdsAttribution> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (AppleAdsAttribution obj : list) {
            array.b(fromObject(obj));
        }

        return array;
    }

    public static c_2 fromObject(final AppleAdsAttribution object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null array gives null rather than an empty list. The returned list cannot be modified, and
     * entry i comes from array index i.
     */
    public static List<AppleAdsAttribution> toList(final a array) {
        if (array == null) {
            return null;
        }

        List<AppleAdsAttribution> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * A null object gives null. Otherwise every attribute is read as a string, whatever its name
     * suggests.
     */
    public static AppleAdsAttribution toObject(final c_2 object) {
        if (object == null) {
            return null;
        }

        AppleAdsAttributionImpl result = new AppleAdsAttributionImpl();

        result.setPurchaseDate(object.p("purchaseDate"));
        result.setKeyword(object.p("keyword"));
        result.setAdGroupId(object.p("adGroupId"));
        result.setCreativeSetId(object.p("creativeSetId"));
        result.setCreativeSetName(object.p("creativeSetName"));
        result.setCampaignId(object.p("campaignId"));
        result.setLineItemId(object.p("lineItemId"));
        result.setOrgId(object.p("orgId"));
        result.setOrgName(object.p("orgName"));
        result.setCampaignName(object.p("campaignName"));
        result.setKeywordId(object.p("keywordId"));
        result.setConversionDate(object.p("conversionDate"));
        result.setConversionType(object.p("conversionType"));
        result.setCountryOrRegion(object.p("countryOrRegion"));
        result.setClickDate(object.p("clickDate"));
        result.setAttribution(object.p("attribution"));
        result.setAdGroupName(object.p("adGroupName"));
        result.setLineItemName(object.p("lineItemName"));
        result.setKeywordMatchType(object.p("keywordMatchType"));

        return result;

    }

    /**
     * Writes the nineteen keys into the given result and returns that same object, or returns null
     * when object is null.
     */
    public static c_2 fromObject(final AppleAdsAttribution object,
                                 final h_2 result) {
        // This runs before the null check, so it sees result even when object is null and nothing
        // is written.
        l_2.e(result);
        if (object == null) {
            return null;
        }

        result.t("purchaseDate", object.purchaseDate());
        result.t("keyword", object.keyword());
        result.t("adGroupId", object.adGroupId());
        result.t("creativeSetId", object.creativeSetId());
        result.t("creativeSetName", object.creativeSetName());
        result.t("campaignId", object.campaignId());
        result.t("lineItemId", object.lineItemId());
        result.t("orgId", object.orgId());
        result.t("orgName", object.orgName());
        result.t("campaignName", object.campaignName());
        result.t("keywordId", object.keywordId());
        result.t("conversionDate", object.conversionDate());
        result.t("conversionType", object.conversionType());
        result.t("countryOrRegion", object.countryOrRegion());
        result.t("clickDate", object.clickDate());
        result.t("attribution", object.attribution());
        result.t("adGroupName", object.adGroupName());
        result.t("lineItemName", object.lineItemName());
        result.t("keywordMatchType", object.keywordMatchType());

        return result;
    }

    @Override
    public AppleAdsAttribution mapObject(final f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(final AppleAdsAttribution object) {
        return fromObject(object).toString();
    }

    /**
     * Same mapping applied to a top-level JSON array of attribution records.
     */
    public static class ListMapper extends e_2<List<AppleAdsAttribution>> {
        @Override
        public List<AppleAdsAttribution> mapObject(final f_2 document) {
            return AppleAdsAttributionMapper.toList(document.b());
        }

        @Override
        public String objectToString(final List<AppleAdsAttribution> list) {
            return AppleAdsAttributionMapper.fromList(list).toString();
        }
    }
}

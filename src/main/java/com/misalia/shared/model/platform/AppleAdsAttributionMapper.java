/*
 * Converts AppleAdsAttribution records to and from JSON objects whose keys are the nineteen field
 * names, and lists of them to and from JSON arrays. fromObject and toObject each handle one
 * record, walking the fields in the same order as the Impl's equals. fromList and toList loop over
 * them. The instance methods and ListMapper adapt these to AbstractBodyMapper for a single object
 * or a top-level array.
 */
package com.misalia.shared.model.platform;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppleAdsAttributionMapper extends AbstractBodyMapper<AppleAdsAttribution> {

    /**
     * Returns null for a null list; otherwise it adds one JSON object per element via fromObject,
     * in list order.
     */
    public static JsonArray fromList(final List<AppleAdsAttribution> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();

        for (AppleAdsAttribution obj : list) {
            array.addObject(fromObject(obj));
        }

        return array;
    }

    /**
     * Takes the target from the JSON factory's create() and delegates to the two-argument
     * fromObject.
     */
    public static JsonObject fromObject(final AppleAdsAttribution object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * A null array gives null; each array entry goes through toObject in index order, and the list
     * returned is unmodifiable.
     */
    public static List<AppleAdsAttribution> toList(final JsonArray array) {
        if (array == null) {
            return null;
        }

        List<AppleAdsAttribution> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * A null object gives null. Otherwise every attribute is read as JsonArray string, whatever its name
     * suggests.
     */
    public static AppleAdsAttribution toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }

        // A fresh Impl is filled key by key, and each key matches the name fromObject writes, so a
        // record's fields survive a round trip through both methods.
        AppleAdsAttributionImpl result = new AppleAdsAttributionImpl();

        result.setPurchaseDate(object.getString("purchaseDate"));
        result.setKeyword(object.getString("keyword"));
        result.setAdGroupId(object.getString("adGroupId"));
        result.setCreativeSetId(object.getString("creativeSetId"));
        result.setCreativeSetName(object.getString("creativeSetName"));
        result.setCampaignId(object.getString("campaignId"));
        result.setLineItemId(object.getString("lineItemId"));
        result.setOrgId(object.getString("orgId"));
        result.setOrgName(object.getString("orgName"));
        result.setCampaignName(object.getString("campaignName"));
        result.setKeywordId(object.getString("keywordId"));
        result.setConversionDate(object.getString("conversionDate"));
        result.setConversionType(object.getString("conversionType"));
        result.setCountryOrRegion(object.getString("countryOrRegion"));
        result.setClickDate(object.getString("clickDate"));
        result.setAttribution(object.getString("attribution"));
        result.setAdGroupName(object.getString("adGroupName"));
        result.setLineItemName(object.getString("lineItemName"));
        result.setKeywordMatchType(object.getString("keywordMatchType"));

        return result;

    }

    public static JsonObject fromObject(final AppleAdsAttribution object,
                                 final MutableJsonObject result) {
        // The target is validated before object's null check, so a null target is rejected even
        // for a null object; when object is null the target is left as it was and null is
        // returned.
        Validate.notNull(result);
        if (object == null) {
            return null;
        }

        // Every field is written with setString, null values included, in the same order toObject
        // reads them.
        result.setString("purchaseDate", object.purchaseDate());
        result.setString("keyword", object.keyword());
        result.setString("adGroupId", object.adGroupId());
        result.setString("creativeSetId", object.creativeSetId());
        result.setString("creativeSetName", object.creativeSetName());
        result.setString("campaignId", object.campaignId());
        result.setString("lineItemId", object.lineItemId());
        result.setString("orgId", object.orgId());
        result.setString("orgName", object.orgName());
        result.setString("campaignName", object.campaignName());
        result.setString("keywordId", object.keywordId());
        result.setString("conversionDate", object.conversionDate());
        result.setString("conversionType", object.conversionType());
        result.setString("countryOrRegion", object.countryOrRegion());
        result.setString("clickDate", object.clickDate());
        result.setString("attribution", object.attribution());
        result.setString("adGroupName", object.adGroupName());
        result.setString("lineItemName", object.lineItemName());
        result.setString("keywordMatchType", object.keywordMatchType());

        return result;
    }

    @Override
    public AppleAdsAttribution mapObject(final JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(final AppleAdsAttribution object) {
        return fromObject(object).toString();
    }

    /**
     * Array counterpart of the outer mapper, delegating to toList and fromList; objectToString
     * expects a non-null list for the same reason.
     */
    public static class ListMapper extends AbstractBodyMapper<List<AppleAdsAttribution>> {
        @Override
        public List<AppleAdsAttribution> mapObject(final JsonDocument document) {
            return AppleAdsAttributionMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(final List<AppleAdsAttribution> list) {
            return AppleAdsAttributionMapper.fromList(list).toString();
        }
    }
}

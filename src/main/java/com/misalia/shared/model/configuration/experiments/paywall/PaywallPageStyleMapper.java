/*
 * Converts PaywallPageStyle values to and from scratch JSON. toObject builds a
 * PaywallPageStyleImpl by passing each nested object to the mapper for its type
 * (PaywallBackgroundStyleMapper, StylizedImageMapper, StylizedButtonMapper or
 * StylizedStringMapper) and reading the two numbers directly. fromObject mirrors it key for key,
 * using camelCase key names. The static list helpers loop over these, and the instance overrides
 * plus ListMapper connect them to AbstractBodyMapper for HTTP bodies; a null argument to any
 * static method gives null back.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaywallPageStyleMapper extends AbstractBodyMapper<PaywallPageStyle> {
    /**
     * Keeps list order; each entry goes through fromObject, which makes its own fresh JSON object.
     */
    public static JsonArray fromList(List<PaywallPageStyle> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (PaywallPageStyle entry : list) {
            array.addObject(fromObject(entry));
        }
        return array;
    }

    public static JsonObject fromObject(PaywallPageStyle object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * The result is unmodifiable and has one element per array index.
     */
    public static List<PaywallPageStyle> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        List<PaywallPageStyle> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Each key read here must match the key fromObject writes for the same field, or a round trip
     * loses that value.
     */
    public static PaywallPageStyle toObject(JsonObject json) {
        if (json == null) {
            return null;
        }
        PaywallPageStyleImpl result = new PaywallPageStyleImpl();
        // Each nested object is converted by the mapper for its type, so a change in that type's
        // JSON shape is handled there, not here.
        result.setBackgroundStyle(PaywallBackgroundStyleMapper.toObject(json.getObject("backgroundStyle")));
        result.setTitleImage(StylizedImageMapper.toObject(json.getObject("titleImage")));
        result.setTitle(StylizedStringMapper.toObject(json.getObject("title")));
        result.setSubtitle(StylizedStringMapper.toObject(json.getObject("subtitle")));
        result.setSubtitleHighlightedKeyword(StylizedStringMapper.toObject(json.getObject("subtitleHighlightedKeyword")));
        result.setDescriptionFormat(StylizedStringMapper.toObject(json.getObject("descriptionFormat")));
        result.setPositiveButton(StylizedButtonMapper.toObject(json.getObject("positiveButton")));
        // negativeButton is a StylizedString, so it uses StylizedStringMapper while positiveButton
        // uses StylizedButtonMapper.
        result.setNegativeButton(StylizedStringMapper.toObject(json.getObject("negativeButton")));
        result.setLegalNote(StylizedStringMapper.toObject(json.getObject("legalNote")));
        result.setSkipButton(StylizedStringMapper.toObject(json.getObject("skipButton")));
        result.setRedeemCodeButton(StylizedStringMapper.toObject(json.getObject("redeemCodeButton")));
        result.setRestoreButton(StylizedStringMapper.toObject(json.getObject("restoreButton")));
        result.setContinueWithAdsButton(StylizedStringMapper.toObject(json.getObject("continueWithAdsButton")));
        // The boxed Double and Integer readers are used so these fields can hold null, unlike the
        // primitive ratio reads in the experiment mappers.
        result.setHorizontalMargin(json.getDouble("horizontalMargin"));
        result.setLegalNoteSpacing(json.getInteger("legalNoteSpacing"));
        return result;
    }

    @Override
    public PaywallPageStyle mapObject(JsonDocument document) {
        return PaywallPageStyleMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(PaywallPageStyle object) {
        // Expects a non-null object, because fromObject returns null for null and toString is then
        // called on that result.
        return PaywallPageStyleMapper.fromObject(object).toString();
    }

    /**
     * Maps a top-level JSON array body to a list and back, reusing toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PaywallPageStyle>> {
        @Override
        public List<PaywallPageStyle> mapObject(JsonDocument document) {
            return PaywallPageStyleMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<PaywallPageStyle> object) {
            return PaywallPageStyleMapper.fromList(object).toString();
        }
    }

    /**
     * Validates json before object; a null object returns null and leaves json as it was.
     * Otherwise every key is set, including keys whose value is null.
     */
    public static JsonObject fromObject(PaywallPageStyle object,
                                        MutableJsonObject json) {
        Validate.notNull(json);
        if (object == null) {
            return null;
        }
        // Each nested mapper builds its own fresh object, which is then attached under the key.
        json.setObject("backgroundStyle", PaywallBackgroundStyleMapper.fromObject(object.backgroundStyle()));
        json.setObject("titleImage", StylizedImageMapper.fromObject(object.titleImage()));
        json.setObject("title", StylizedStringMapper.fromObject(object.title()));
        json.setObject("subtitle", StylizedStringMapper.fromObject(object.subtitle()));
        json.setObject("subtitleHighlightedKeyword", StylizedStringMapper.fromObject(object.subtitleHighlightedKeyword()));
        json.setObject("descriptionFormat", StylizedStringMapper.fromObject(object.descriptionFormat()));
        json.setObject("positiveButton", StylizedButtonMapper.fromObject(object.positiveButton()));
        json.setObject("negativeButton", StylizedStringMapper.fromObject(object.negativeButton()));
        json.setObject("legalNote", StylizedStringMapper.fromObject(object.legalNote()));
        json.setObject("skipButton", StylizedStringMapper.fromObject(object.skipButton()));
        json.setObject("redeemCodeButton", StylizedStringMapper.fromObject(object.redeemCodeButton()));
        json.setObject("restoreButton", StylizedStringMapper.fromObject(object.restoreButton()));
        json.setObject("continueWithAdsButton", StylizedStringMapper.fromObject(object.continueWithAdsButton()));
        // Passes the boxed values through unchanged, so a null margin or spacing goes to the
        // setter as null.
        json.setDouble("horizontalMargin", object.horizontalMargin());
        json.setInteger("legalNoteSpacing", object.legalNoteSpacing());
        return json;
    }
}

/*
 * Converts PartyDurationBeforeReview values to and from JSON objects with three integer keys, and
 * serves as their HTTP body mapper. toObject builds a PartyDurationBeforeReviewImpl from
 * "forHost", "forNearGuest" and "forGuest", and fromObject writes the same three keys in that
 * order. The list methods apply these per element, and ListMapper covers bodies that are arrays. A
 * null input returns null rather than an empty JSON value.
 */
package com.misalia.shared.model.configuration;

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

public class PartyDurationBeforeReviewMapper extends AbstractBodyMapper<PartyDurationBeforeReview> {
    /**
     * A null list returns null and an empty list an empty array; each element, including a null
     * one, goes through fromObject.
     */
    public static JsonArray fromList(List<PartyDurationBeforeReview> list) {
        if (list == null) return null;
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (PartyDurationBeforeReview object : list) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    public static JsonObject fromObject(PartyDurationBeforeReview partyDurationBeforeReview) {
        // The two-argument form is given a fresh object from the shared factory, so repeated calls
        // never share output.
        return PartyDurationBeforeReviewMapper.fromObject(partyDurationBeforeReview, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyDurationBeforeReview> toList(JsonArray array) {
        if (array == null) return null;
        List<PartyDurationBeforeReview> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // Element order follows the array, and the returned list is unmodifiable.
        return Collections.unmodifiableList(list);
    }

    public static PartyDurationBeforeReview toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        PartyDurationBeforeReviewImpl partyDurationBeforeReview = new PartyDurationBeforeReviewImpl();

                // Values are read as primitive ints with getIntValue; the interface's declared
                // defaults are not applied here.
                partyDurationBeforeReview.setForHost(jsonObject.getIntValue("forHost"));

                partyDurationBeforeReview.setForNearGuest(jsonObject.getIntValue("forNearGuest"));

                partyDurationBeforeReview.setForGuest(jsonObject.getIntValue("forGuest"));

        return partyDurationBeforeReview;
    }

    /**
     * Validate.notNull runs even for a null duration object, which then returns null rather than jsonObject.
     */
    public static JsonObject fromObject(PartyDurationBeforeReview partyDurationBeforeReview, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        if (partyDurationBeforeReview == null) return null;
        // The keys written here are the ones toObject reads, so a round trip yields an equal
        // PartyDurationBeforeReviewImpl.
        jsonObject.setIntValue("forHost", partyDurationBeforeReview.forHost());
        jsonObject.setIntValue("forNearGuest", partyDurationBeforeReview.forNearGuest());
        jsonObject.setIntValue("forGuest", partyDurationBeforeReview.forGuest());
        return jsonObject;
    }

    @Override
    public PartyDurationBeforeReview mapObject(JsonDocument reader) {
        // Expects the document root to be a JSON object.
        return toObject(reader.getObject());
    }

    @Override
    public String objectToString(PartyDurationBeforeReview object) {
        // A null argument makes fromObject return null, so toString throws NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Serves bodies whose root is a JSON array, using toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PartyDurationBeforeReview>> {
        @Override
        public List<PartyDurationBeforeReview> mapObject(JsonDocument reader) {
            return toList(reader.getArray());
        }

        @Override
        public String objectToString(List<PartyDurationBeforeReview> object) {
            return fromList(object).toString();
        }
    }
}

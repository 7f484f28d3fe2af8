package com.misalia.shared.model.configuration;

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
 * Converts PartyDurationBeforeReview to and from the scratch JSON types, using the keys forHost,
 * forNearGuest and forGuest.
 */
public class PartyDurationBeforeReviewMapper extends e_2<PartyDurationBeforeReview> {
    public static a fromList(List<PartyDurationBeforeReview> list) {
        if (list == null) return null;
        g_2 array = com.dralanor.scratch.a.e().a();
        for (PartyDurationBeforeReview object : list) {
            array.b(fromObject(object));
        }
        return array;
    }

    public static c_2 fromObject(PartyDurationBeforeReview partyDurationBeforeReview) {
        return PartyDurationBeforeReviewMapper.fromObject(partyDurationBeforeReview, com.dralanor.scratch.a.e().b());
    }

    /**
     * Null in gives null out. The list cannot be modified and keeps any null entries that toObject
     * returns.
     */
    public static List<PartyDurationBeforeReview> toList(a array) {
        if (array == null) return null;
        List<PartyDurationBeforeReview> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.a(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * The three keys must match the ones written in fromObject, or a value does not survive a
     * round trip.
     */
    public static PartyDurationBeforeReview toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;
        PartyDurationBeforeReviewImpl partyDurationBeforeReview = new PartyDurationBeforeReviewImpl();

                partyDurationBeforeReview.setForHost(jsonObject.x("forHost"));

                partyDurationBeforeReview.setForNearGuest(jsonObject.x("forNearGuest"));

                partyDurationBeforeReview.setForGuest(jsonObject.x("forGuest"));

        return partyDurationBeforeReview;
    }

    /**
     * l_2.e runs even for a null duration object, which then returns null rather than jsonObject.
     */
    public static c_2 fromObject(PartyDurationBeforeReview partyDurationBeforeReview, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (partyDurationBeforeReview == null) return null;
        jsonObject.s("forHost", partyDurationBeforeReview.forHost());
        jsonObject.s("forNearGuest", partyDurationBeforeReview.forNearGuest());
        jsonObject.s("forGuest", partyDurationBeforeReview.forGuest());
        return jsonObject;
    }

    @Override
    public PartyDurationBeforeReview mapObject(f_2 reader) {
        return toObject(reader.a());
    }

    /**
     * Needs a non-null object, because fromObject returns null for null.
     */
    @Override
    public String objectToString(PartyDurationBeforeReview object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<PartyDurationBeforeReview>> {
        @Override
        public List<PartyDurationBeforeReview> mapObject(f_2 reader) {
            return toList(reader.b());
        }

        @Override
        public String objectToString(List<PartyDurationBeforeReview> object) {
            return fromList(object).toString();
        }
    }
}

package com.misalia.shared.model.music;

import com.misalia.shared.model.ServicePlan;
import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts MusicServiceUser to and from the scratch JSON types. The key names in toObject and
 * fromObject match, so a round trip keeps every field.
 */
public class MusicServiceUserMapper extends e_2<MusicServiceUser> {

    /**
     * A null list gives null, not an empty array. Elements keep their order, and a null element
     * goes through fromObject, which returns null for it.
     */
    public static a fromList(final List<MusicServiceUser> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (MusicServiceUser obj : list) {
            array.b(fromObject(obj));
        }

        return array;
    }

    public static c_2 fromObject(final MusicServiceUser object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null array gives null rather than an empty list. The result cannot be modified, and entry
     * i comes from array index i.
     */
    public static List<MusicServiceUser> toList(final a array) {
        if (array == null) {
            return null;
        }

        List<MusicServiceUser> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * A null object gives null. Otherwise the result is a fresh MusicServiceUserImpl with every
     * field set from its key.
     */
    public static MusicServiceUser toObject(final c_2 object) {
        if (object == null) {
            return null;
        }

        MusicServiceUserImpl result = new MusicServiceUserImpl();

        result.setId(object.p("id"));
        result.setName(object.p("name"));
        result.setCoverUrl(object.p("coverUrl"));
        result.setToken(object.p("token"));
        // tokenExpiresOn and isPremium are primitives, so they are read by calls other than the
        // one used for the string fields.
        result.setTokenExpiresOn(object.j("tokenExpiresOn"));
        result.setRefreshToken(object.p("refreshToken"));
        result.setIsPremium(object.i("isPremium"));
        result.setCountry(object.p("country"));
        result.setEmail(object.p("email"));
        // servicePlan is looked up against ServicePlan.values(), which pairs with fromObject
        // storing the constant's name().
        result.setServicePlan(f_2.a(ServicePlan.values(), object.y("servicePlan")));

        return result;

    }

    /**
     * Fills the given result and returns it, or returns null when object is null.
     */
    public static c_2 fromObject(final MusicServiceUser object,
                                 final h_2 result) {
        // This runs before the null check, so result is passed to it even when nothing is written.
        l_2.e(result);
        if (object == null) {
            return null;
        }

        result.t("id", object.id());
        result.t("name", object.name());
        result.t("coverUrl", object.coverUrl());
        result.t("token", object.token());
        result.a("tokenExpiresOn", object.tokenExpiresOn());
        result.t("refreshToken", object.refreshToken());
        result.o("isPremium", object.isPremium());
        result.t("country", object.country());
        result.t("email", object.email());
        // Stores the enum's constant name, or null when no plan is set.
        result.t("servicePlan", object.servicePlan() != null ? object.servicePlan().name() : null);

        return result;
    }

    @Override
    public MusicServiceUser mapObject(final com.dralanor.scratch.c.u.f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(final MusicServiceUser object) {
        return fromObject(object).toString();
    }

    /**
     * Same mapping for a top-level JSON array of users.
     */
    public static class ListMapper extends e_2<List<MusicServiceUser>> {
        @Override
        public List<MusicServiceUser> mapObject(final com.dralanor.scratch.c.u.f_2 document) {
            return MusicServiceUserMapper.toList(document.b());
        }

        @Override
        public String objectToString(final List<MusicServiceUser> list) {
            return MusicServiceUserMapper.fromList(list).toString();
        }
    }
}

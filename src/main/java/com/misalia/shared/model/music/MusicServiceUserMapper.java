/*
 * Converts MusicServiceUser values to and from JSON objects keyed by the field names, and lists of
 * them to and from JSON arrays. The static fromObject/toObject pair does the per-field work, and
 * the list helpers loop over it. The instance methods mapObject and objectToString, plus the
 * nested ListMapper, adapt these to AbstractBodyMapper.
 */
package com.misalia.shared.model.music;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.ServicePlan;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicServiceUserMapper extends AbstractBodyMapper<MusicServiceUser> {

    /**
     * A null list gives null; otherwise each element becomes one JSON object via fromObject, in
     * list order.
     */
    public static JsonArray fromList(final List<MusicServiceUser> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();

        for (MusicServiceUser obj : list) {
            array.addObject(fromObject(obj));
        }

        return array;
    }

    public static JsonObject fromObject(final MusicServiceUser object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<MusicServiceUser> toList(final JsonArray array) {
        if (array == null) {
            return null;
        }

        // Elements are converted by toObject in index order, and the result is wrapped
        // unmodifiable so callers cannot add to or change it.
        List<MusicServiceUser> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static MusicServiceUser toObject(final JsonObject object) {
        if (object == null) {
            return null;
        }

        MusicServiceUserImpl result = new MusicServiceUserImpl();

        result.setId(object.getString("id"));
        result.setName(object.getString("name"));
        result.setCoverUrl(object.getString("coverUrl"));
        result.setToken(object.getString("token"));
        // tokenExpiresOn and isPremium use the typed long and boolean getters; every other key
        // except servicePlan is read with getString.
        result.setTokenExpiresOn(object.getLongValue("tokenExpiresOn"));
        result.setRefreshToken(object.getString("refreshToken"));
        result.setIsPremium(object.getBooleanValue("isPremium"));
        result.setCountry(object.getString("country"));
        result.setEmail(object.getString("email"));
        // The plan travels as the constant's name() text written by fromObject and is turned back
        // into a ServicePlan here by EnumHelper.fromName over ServicePlan.values().
        result.setServicePlan(EnumHelper.fromName(ServicePlan.values(), object.getStringOrEmpty("servicePlan")));

        return result;

    }

    public static JsonObject fromObject(final MusicServiceUser object,
                                 final MutableJsonObject result) {
        // The target is validated before the null check on object, so a null result is rejected
        // even when object is null; for a null object the target is left untouched and null is
        // returned instead of it.
        Validate.notNull(result);
        if (object == null) {
            return null;
        }

        result.setString("id", object.id());
        result.setString("name", object.name());
        result.setString("coverUrl", object.coverUrl());
        result.setString("token", object.token());
        result.setLongValue("tokenExpiresOn", object.tokenExpiresOn());
        result.setString("refreshToken", object.refreshToken());
        result.setBooleanValue("isPremium", object.isPremium());
        result.setString("country", object.country());
        result.setString("email", object.email());
        // A null plan is written as a null string, so name() is never called on null.
        result.setString("servicePlan", object.servicePlan() != null ? object.servicePlan().name() : null);

        return result;
    }

    @Override
    public MusicServiceUser mapObject(final com.dralanor.scratch.json.JsonDocument document) {
        // Reads the document's top-level object and hands it to toObject, which does all the field
        // work.
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(final MusicServiceUser object) {
        // Expects a non-null object: fromObject returns null for null input, and calling toString
        // on that throws NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Same mapping for a top-level JSON array, delegating to toList and fromList; objectToString
     * here likewise needs a non-null list.
     */
    public static class ListMapper extends AbstractBodyMapper<List<MusicServiceUser>> {
        @Override
        public List<MusicServiceUser> mapObject(final com.dralanor.scratch.json.JsonDocument document) {
            return MusicServiceUserMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(final List<MusicServiceUser> list) {
            return MusicServiceUserMapper.fromList(list).toString();
        }
    }
}

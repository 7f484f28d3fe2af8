/*
 * Converts RefreshTokenResponse values to and from JSON, one object or a list at a time. The
 * static toObject and fromObject pair holds the field-to-key mapping, the list methods loop over
 * it, and the instance methods plug it into the body-mapper base class for a whole JSON document.
 * Reads produce RefreshTokenResponseImpl objects, and writes fill a mutable object taken from the
 * shared ScratchConfiguration JSON factory.
 */
package com.misalia.shared.model;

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

public class RefreshTokenResponseMapper extends AbstractBodyMapper<RefreshTokenResponse> {
    public static JsonArray fromList(List<RefreshTokenResponse> list) {
        if (list == null) return null;
        // create2 supplies the mutable array that each converted element is appended to, so items
        // keep their list order.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (RefreshTokenResponse item : list) {
            jsonArray.addObject(fromObject(item));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(RefreshTokenResponse o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<RefreshTokenResponse> toList(JsonArray jsonArray) {
        if (jsonArray == null) return null;
        List<RefreshTokenResponse> list = new ArrayList<RefreshTokenResponse>();
        // Size is read once into c, and each index is read as an object and converted, so an array
        // of n objects yields n results in the same order.
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        // Callers get a read-only view, and adding to the returned list throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    public static RefreshTokenResponse toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        RefreshTokenResponseImpl object = new RefreshTokenResponseImpl();
        object.setAccessToken(jsonObject.getString("access_token"));
        // expires_in and expiresOn are read as longs, and these keys must stay spelled exactly as
        // fromObject writes them so that a written object reads back the same.
        object.setExpiresIn(jsonObject.getLongValue("expires_in"));
        object.setExpiresOn(jsonObject.getLongValue("expiresOn"));
        object.setRefreshToken(jsonObject.getString("refresh_token"));

        return object;
    }

    @Override
    public RefreshTokenResponse mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(RefreshTokenResponse object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<RefreshTokenResponse>> {
        @Override
        public List<RefreshTokenResponse> mapObject(JsonDocument jsonDocument) {
            return RefreshTokenResponseMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<RefreshTokenResponse> object) {
            return RefreshTokenResponseMapper.fromList(object).toString();
        }
    }

    public static JsonObject fromObject(RefreshTokenResponse o, MutableJsonObject jsonObject) {

        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }

        jsonObject.setString("access_token", o.accessToken());
        jsonObject.setLongValue("expires_in", o.expiresIn());
        jsonObject.setLongValue("expiresOn", o.expiresOn());
        jsonObject.setString("refresh_token", o.refreshToken());

        return jsonObject;
    }
}

package com.misalia.shared.model;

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
 * Converts RefreshTokenResponse to and from JSON. Key names must be spelled the same in toObject
 * and fromObject, or a round trip drops fields.
 */
public class RefreshTokenResponseMapper extends e_2<RefreshTokenResponse> {
    /**
     * A null list gives null, not an empty array. A null item goes through fromObject, which
     * returns null for it.
     */
    public static a fromList(List<RefreshTokenResponse> list) {
        if (list == null) return null;
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (RefreshTokenResponse item : list) {
            jsonArray.b(fromObject(item));
        }
        return jsonArray;
    }

    public static c_2 fromObject(RefreshTokenResponse o) {
        return fromObject(o, com.dralanor.scratch.a.e().b());
    }

    public static List<RefreshTokenResponse> toList(a jsonArray) {
        if (jsonArray == null) return null;
        List<RefreshTokenResponse> list = new ArrayList<RefreshTokenResponse>();
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.a(i)));
        }
        // The result is unmodifiable. A null array gives null, and an empty array gives an empty
        // list.
        return Collections.unmodifiableList(list);
    }

    public static RefreshTokenResponse toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;

        RefreshTokenResponseImpl object = new RefreshTokenResponseImpl();
        object.setAccessToken(jsonObject.p("access_token"));
        object.setExpiresIn(jsonObject.j("expires_in"));
        // "expiresOn" is camelCase while the other keys are snake_case. Keep the same spelling in
        // fromObject.
        object.setExpiresOn(jsonObject.j("expiresOn"));
        object.setRefreshToken(jsonObject.p("refresh_token"));

        return object;
    }

    @Override
    public RefreshTokenResponse mapObject(f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(RefreshTokenResponse object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<RefreshTokenResponse>> {
        @Override
        public List<RefreshTokenResponse> mapObject(f_2 jsonDocument) {
            return RefreshTokenResponseMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<RefreshTokenResponse> object) {
            return RefreshTokenResponseMapper.fromList(object).toString();
        }
    }

    public static c_2 fromObject(RefreshTokenResponse o, h_2 jsonObject) {

        // Runs before the null check on o, so it is called even when nothing is written.
        l_2.e(jsonObject);
        if (o == null) {
            // Returns null rather than the passed jsonObject, which is left unfilled.
            return null;
        }

        jsonObject.t("access_token", o.accessToken());
        jsonObject.a("expires_in", o.expiresIn());
        jsonObject.a("expiresOn", o.expiresOn());
        jsonObject.t("refresh_token", o.refreshToken());

        return jsonObject;
    }
}

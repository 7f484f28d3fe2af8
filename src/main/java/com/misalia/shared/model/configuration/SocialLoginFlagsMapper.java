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

public class SocialLoginFlagsMapper extends e_2<SocialLoginFlags> {

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order, which
     * may hold null for elements that map to null.
     */
    public static List<SocialLoginFlags> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SocialLoginFlags> list = new ArrayList<SocialLoginFlags>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Null in gives null out. Each call builds a new instance, and the keys read here must match
     * the keys written in fromObject.
     */
    public static SocialLoginFlags toObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SocialLoginFlagsImpl obj = new SocialLoginFlagsImpl();

        obj.setGoogleLoginEnabled(jsonObject.z("googleLoginEnabled"));
        obj.setFacebookLoginEnabled(jsonObject.z("facebookLoginEnabled"));
        obj.setAppleLoginEnabled(jsonObject.z("appleLoginEnabled"));

        return obj;
    }

    /**
     * A null list gives null. Elements are written in list order.
     */
    public static a fromList(List<SocialLoginFlags> list) {
        if (list == null) {
            return null;
        }

        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (SocialLoginFlags obj : list) {
            jsonArray.b(fromObject(obj));
        }

        return jsonArray;
    }

    public static c_2 fromObject(SocialLoginFlags obj) {
        return fromObject(obj, com.dralanor.scratch.a.e().b());
    }

    @Override
    public SocialLoginFlags mapObject(f_2 jsonDocument) {
        return SocialLoginFlagsMapper.toObject(jsonDocument.a());
    }

    /**
     * dataObject must not be null. fromObject returns null for it, and calling toString on that
     * throws NullPointerException.
     */
    @Override
    public String objectToString(SocialLoginFlags dataObject) {
        return SocialLoginFlagsMapper.fromObject(dataObject).toString();
    }

    /**
     * Returns the given object itself, not a copy. A null obj returns null. A null flag value is
     * passed through as is.
     */
    public static c_2 fromObject(SocialLoginFlags obj, h_2 jsonObject) {
        l_2.e(jsonObject);

        if (obj == null) {
            return null;
        }

        jsonObject.A("googleLoginEnabled", obj.googleLoginEnabled());
        jsonObject.A("facebookLoginEnabled", obj.facebookLoginEnabled());
        jsonObject.A("appleLoginEnabled", obj.appleLoginEnabled());

        return jsonObject;
    }

    public static class ListMapper extends e_2<List<SocialLoginFlags>> {

        @Override
        public List<SocialLoginFlags> mapObject(f_2 jsonDocument) {
            return SocialLoginFlagsMapper.toList(jsonDocument.b());
        }

        /**
         * A null list makes fromList return null, and this call then throws NullPointerException.
         */
        @Override
        public String objectToString(List<SocialLoginFlags> list) {
            return SocialLoginFlagsMapper.fromList(list).toString();
        }
    }
}

/*
 * Converts between JSON and `SocialLoginFlags` for HTTP bodies. `toObject` and `toList` build
 * `SocialLoginFlagsImpl` instances, and `fromObject` and `fromList` write any `SocialLoginFlags`
 * into factory-made JSON. The `AbstractBodyMapper` overrides delegate to these static helpers, and
 * `ListMapper` handles a root array the same way. Null input yields null output, except for the
 * target object given to `fromObject`.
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

public class SocialLoginFlagsMapper extends AbstractBodyMapper<SocialLoginFlags> {

    /**
     * Null gives null, and an empty array gives an empty list. The result is unmodifiable.
     */
    public static List<SocialLoginFlags> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SocialLoginFlags> list = new ArrayList<SocialLoginFlags>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * `getBoolean` returns the boxed type, so a null read from JSON is stored as null rather than
     * false.
     */
    public static SocialLoginFlags toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SocialLoginFlagsImpl obj = new SocialLoginFlagsImpl();

        obj.setGoogleLoginEnabled(jsonObject.getBoolean("googleLoginEnabled"));
        obj.setFacebookLoginEnabled(jsonObject.getBoolean("facebookLoginEnabled"));
        obj.setAppleLoginEnabled(jsonObject.getBoolean("appleLoginEnabled"));

        return obj;
    }

    public static JsonArray fromList(List<SocialLoginFlags> list) {
        if (list == null) {
            return null;
        }

        // A fresh mutable array is made for each call, and each element is converted separately by
        // `fromObject`.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (SocialLoginFlags obj : list) {
            jsonArray.addObject(fromObject(obj));
        }

        return jsonArray;
    }

    public static JsonObject fromObject(SocialLoginFlags obj) {
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    @Override
    public SocialLoginFlags mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be a JSON object.
        return SocialLoginFlagsMapper.toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(SocialLoginFlags dataObject) {
        // `dataObject` must be non-null: `fromObject` returns null for it, and `toString` on null
        // would throw.
        return SocialLoginFlagsMapper.fromObject(dataObject).toString();
    }

    /**
     * Validates the target before the null-object early return, then fills that same instance in
     * place and returns it.
     */
    public static JsonObject fromObject(SocialLoginFlags obj, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);

        if (obj == null) {
            return null;
        }

        // Boxed setters carry a null flag into the JSON as null.
        jsonObject.setBoolean("googleLoginEnabled", obj.googleLoginEnabled());
        jsonObject.setBoolean("facebookLoginEnabled", obj.facebookLoginEnabled());
        jsonObject.setBoolean("appleLoginEnabled", obj.appleLoginEnabled());

        return jsonObject;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SocialLoginFlags>> {

        /**
         * Expects the document root to be a JSON array.
         */
        @Override
        public List<SocialLoginFlags> mapObject(JsonDocument jsonDocument) {
            return SocialLoginFlagsMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SocialLoginFlags> list) {
            // `list` must be non-null, since `fromList` returns null for it.
            return SocialLoginFlagsMapper.fromList(list).toString();
        }
    }
}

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
 * Keys "countryCode" and "cityName" must match between toObject and fromObject so that written
 * output can be read back.
 */
public class ResolvedLocationMapper extends e_2<ResolvedLocation> {
    public static a fromList(List<ResolvedLocation> list) {
        // A null list maps to null rather than an empty array. Null items go through fromObject,
        // which returns null for them.
        if (list == null) return null;
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (ResolvedLocation item : list) {
            jsonArray.b(fromObject(item));
        }
        return jsonArray;
    }

    public static c_2 fromObject(ResolvedLocation o) {
        return fromObject(o, com.dralanor.scratch.a.e().b());
    }

    public static List<ResolvedLocation> toList(a jsonArray) {
        if (jsonArray == null) return null;
        List<ResolvedLocation> list = new ArrayList<ResolvedLocation>();
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.a(i)));
        }
        // Unmodifiable, so callers must copy it before changing it. A null array gives null.
        return Collections.unmodifiableList(list);
    }

    public static ResolvedLocation toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;

        ResolvedLocationImpl object = new ResolvedLocationImpl();
        object.setCountryCode(jsonObject.p("countryCode"));
        object.setCityName(jsonObject.p("cityName"));

        return object;
    }

    @Override
    public ResolvedLocation mapObject(f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(ResolvedLocation object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<ResolvedLocation>> {
        @Override
        public List<ResolvedLocation> mapObject(f_2 jsonDocument) {
            return ResolvedLocationMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ResolvedLocation> object) {
            return ResolvedLocationMapper.fromList(object).toString();
        }
    }

    public static c_2 fromObject(ResolvedLocation o, h_2 jsonObject) {

        l_2.e(jsonObject);
        // Returns null, not the passed jsonObject, which is left as it was.
        if (o == null) {
            return null;
        }

        jsonObject.t("countryCode", o.countryCode());
        jsonObject.t("cityName", o.cityName());

        return jsonObject;
    }
}

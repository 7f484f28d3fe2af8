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
 * Maps ServerTime through the single "time" key, which toObject and fromObject must spell the same
 * way.
 */
public class ServerTimeMapper extends e_2<ServerTime> {
    public static a fromList(List<ServerTime> list) {
        if (list == null) return null;
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (ServerTime item : list) {
            jsonArray.b(fromObject(item));
        }
        return jsonArray;
    }

    public static c_2 fromObject(ServerTime o) {
        return fromObject(o, com.dralanor.scratch.a.e().b());
    }

    public static List<ServerTime> toList(a jsonArray) {
        if (jsonArray == null) return null;
        List<ServerTime> list = new ArrayList<ServerTime>();
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.a(i)));
        }
        // Unmodifiable result. A null array gives null, and an empty one gives an empty list.
        return Collections.unmodifiableList(list);
    }

    public static ServerTime toObject(c_2 jsonObject) {
        if (jsonObject == null) return null;

        ServerTimeImpl object = new ServerTimeImpl();
        object.setTime(jsonObject.j("time"));

        return object;
    }

    @Override
    public ServerTime mapObject(f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(ServerTime object) {
        // object must not be null: fromObject returns null for it, and toString would then throw.
        return fromObject(object).toString();
    }

    public static class ListMapper extends e_2<List<ServerTime>> {
        @Override
        public List<ServerTime> mapObject(f_2 jsonDocument) {
            return ServerTimeMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ServerTime> object) {
            // The list must not be null for the same reason, because fromList returns null for a
            // null list.
            return ServerTimeMapper.fromList(object).toString();
        }
    }

    public static c_2 fromObject(ServerTime o, h_2 jsonObject) {

        l_2.e(jsonObject);
        // Returns null rather than the passed jsonObject, which stays untouched.
        if (o == null) {
            return null;
        }

        jsonObject.a("time", o.time());

        return jsonObject;
    }
}

/*
 * Converts ServerTime values to and from JSON with a single long field under the key time. Reads
 * go through toObject into a ServerTimeImpl, writes go through fromObject into a mutable object
 * from the ScratchConfiguration factory, and the list methods and ListMapper repeat these per
 * element for array documents.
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

public class ServerTimeMapper extends AbstractBodyMapper<ServerTime> {
    public static JsonArray fromList(List<ServerTime> list) {
        if (list == null) return null;
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (ServerTime item : list) {
            jsonArray.addObject(fromObject(item));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(ServerTime o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<ServerTime> toList(JsonArray jsonArray) {
        if (jsonArray == null) return null;
        List<ServerTime> list = new ArrayList<ServerTime>();
        // Each element is read as an object, and if getObject gives null for an element, the list
        // holds null at that index because toObject returns null for it.
        for (int i = 0, c = jsonArray.size(); i < c; i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static ServerTime toObject(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        ServerTimeImpl object = new ServerTimeImpl();
        // The value is read as a primitive long through getLongValue, matching the setLongValue
        // call that fromObject uses to write it.
        object.setTime(jsonObject.getLongValue("time"));

        return object;
    }

    @Override
    public ServerTime mapObject(JsonDocument jsonDocument) {
        // Treats the document root as one object, while array documents go through ListMapper
        // instead.
        return toObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(ServerTime object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<ServerTime>> {
        @Override
        public List<ServerTime> mapObject(JsonDocument jsonDocument) {
            return ServerTimeMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ServerTime> object) {
            return ServerTimeMapper.fromList(object).toString();
        }
    }

    public static JsonObject fromObject(ServerTime o, MutableJsonObject jsonObject) {

        Validate.notNull(jsonObject);
        // A null ServerTime yields null, and the target object is left as it was.
        if (o == null) {
            return null;
        }

        jsonObject.setLongValue("time", o.time());

        return jsonObject;
    }
}

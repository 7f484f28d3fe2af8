/*
 * Maps ZalreTorSyncRequest to and from JSON. It also serves as the body mapper for single requests
 * and, through ListSerializer, for lists of them. Writing goes down from the request to each
 * payload, and ZalreTorSyncPayloadSerializer then goes on to each item list, so one call here
 * serializes the whole tree. Reading rebuilds the same tree out of Impl classes.
 */
package app.zalretor.sync;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes protocolVersion, watch and payloads, nesting ZalreTorSyncPayloadSerializer for each
 * payload. fromMap reads the same three keys.
 */
public class ZalreTorSyncRequestSerializer extends AbstractBodyMapper<ZalreTorSyncRequest> {

    public static JsonObject toMap(ZalreTorSyncRequest obj) {
        return writeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(ZalreTorSyncRequest obj, MutableJsonObject json) {
        // json is checked first, so it must be non-null even when obj is null. In that case null
        // is returned and json is left unchanged.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }

        json.setIntValue("protocolVersion", obj.getProtocolVersion());
        json.setBooleanValue("watch", obj.isWatch());
        // A null payload list reaches setArray as the null that fromList returns for it.
        json.setArray("payloads", ZalreTorSyncPayloadSerializer.fromList(obj.getPayloads()));
        return json;
    }


    public static ZalreTorSyncRequest fromMap(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Always builds ZalreTorSyncRequestImpl.
        ZalreTorSyncRequestImpl obj = new ZalreTorSyncRequestImpl();
        obj.setProtocolVersion(json.getIntValue("protocolVersion"));
        obj.setWatch(json.getBooleanValue("watch"));
        // payloads comes back as an unmodifiable list of payloads, or null when getArray yields
        // null.
        obj.setPayloads(ZalreTorSyncPayloadSerializer.toList(json.getArray("payloads")));
        return obj;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<ZalreTorSyncRequest> objList) {
        if (objList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ZalreTorSyncRequest obj : objList) {
            array.addObject(toMap(obj));
        }

        return array;
    }

    public static List<ZalreTorSyncRequest> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<ZalreTorSyncRequest> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Each element goes through fromMap, so a null element yields a null request in the
            // list.
            objList.add(fromMap(array.getObject(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ZalreTorSyncRequest mapObject(JsonDocument document) {
        // If document.getObject() returns null, fromMap returns null as the request.
        return fromMap(document.getObject());
    }

    @Override
    public String objectToString(ZalreTorSyncRequest object) {
        // object must be non-null, because toMap returns null for null and toString is then called
        // on that result.
        return toMap(object).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<ZalreTorSyncRequest>> {
        @Override
        public List<ZalreTorSyncRequest> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<ZalreTorSyncRequest> object) {
            // object must be non-null, because fromList returns null for a null list.
            return fromList(object).toString();
        }
    }

}

/*
 * Converts abort events to and from JSON, carrying a session id and a reason as plain strings.
 * writeMap encodes onto a caller-supplied map, toMap supplies one from the configured factory, and
 * fromMap decodes into a concrete data object; the list helpers and ListMapper reuse these per
 * element, while mapObject and objectToString wire them into the body-mapper base class.
 */
package app.dornera.event;

import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps DorneRaAbortEvent with the keys "sessionId" and "reason". writeMap and fromMap must keep
 * the same key strings.
 */
public class ReasonEventMapper extends AbstractBodyMapper<DorneRaAbortEvent> {

    public static JsonObject toMap(DorneRaAbortEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(DorneRaAbortEvent pojo, MutableJsonObject map) {
        // Checked before pojo, so a null map is caught even when there is nothing to write.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());
        // A null reason is passed to setString unchanged; nothing here substitutes a default.
        map.setString("reason", pojo.getReason());

        return map;
    }

    public static DorneRaAbortEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        // Decoding always yields a DorneRaAbortEventData instance.
        DorneRaAbortEventData pojo = new DorneRaAbortEventData();

        pojo.setSessionId(map.getString("sessionId"));
        pojo.setReason(map.getString("reason"));


        return pojo;
    }

    public static JsonArray fromList(List<DorneRaAbortEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaAbortEvent item : list) {
            // Each abort event becomes one JSON object, kept in list order.
            array.addObject(toMap(item));
        }

        return array;
    }

    public static List<DorneRaAbortEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DorneRaAbortEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // Wrapped read-only, so callers cannot add to or remove from the decoded list; a null
        // array returned null above.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaAbortEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaAbortEvent DorneRaAbortEventData) {
        // The event must be non-null, because toMap returns null for null input and toString is
        // then invoked on it.
        return toMap(DorneRaAbortEventData).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<DorneRaAbortEvent>> {
        @Override
        public List<DorneRaAbortEvent> mapObject(JsonDocument jsonDocument) {
            return ReasonEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaAbortEvent> DorneRaAbortEventDatas) {
            return ReasonEventMapper.fromList(DorneRaAbortEventDatas).toString();
        }
    }
}

/*
 * Converts leave events to and from JSON objects under the single key "sessionId", using the
 * scratch JSON factory for new objects and arrays. toMap and writeMap encode, fromMap decodes, and
 * the list helpers and ListMapper repeat those per element; mapObject and objectToString connect
 * the single-object conversion to the body-mapper base class.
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

public class LeaveEventMapper extends AbstractBodyMapper<LeaveEvent> {

    public static JsonObject toMap(LeaveEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(LeaveEvent pojo, MutableJsonObject map) {
        // The map is checked before the null test on pojo, so a null map is rejected even when
        // pojo is null.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());

        return map;
    }

    public static LeaveEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        // Decoding always yields a LeaveEventImpl, whatever implementation was encoded.
        LeaveEventImpl pojo = new LeaveEventImpl();

        pojo.setSessionId(map.getString("sessionId"));


        return pojo;
    }

    public  static JsonArray fromList(List<LeaveEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (LeaveEvent item : list) {
            // Entries are written in list order; a null entry is passed on as the null that toMap
            // returns.
            array.addObject(toMap(item));
        }

        return array;
    }

    public  static List<LeaveEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<LeaveEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // The result is read-only; an empty array gives an empty list, while a null array gave
        // null above rather than an empty list.
        return Collections.unmodifiableList(list);
    }

    @Override
    public LeaveEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(LeaveEvent DorneRaDataEventLeave) {
        // The event must not be null, because toMap returns null for it and toString is then
        // called on that result.
        return toMap(DorneRaDataEventLeave).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<LeaveEvent>> {
        @Override
        public List<LeaveEvent> mapObject(JsonDocument jsonDocument) {
            return LeaveEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<LeaveEvent> DorneRaDataEventLeaves) {
            return LeaveEventMapper.fromList(DorneRaDataEventLeaves).toString();
        }
    }
}

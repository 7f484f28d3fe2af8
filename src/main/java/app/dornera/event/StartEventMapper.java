/*
 * Converts start events to and from JSON objects with string keys "sessionId", "requestId" and
 * "referenceParticipantKey". toMap hands a factory-made object to writeMap, fromMap decodes into a
 * StartEventImpl, and the list helpers and ListMapper repeat those per element; mapObject and
 * objectToString connect them to the body-mapper base class.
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

public class StartEventMapper extends AbstractBodyMapper<StartEvent> {

    public static JsonObject toMap(StartEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(StartEvent pojo, MutableJsonObject map) {
        // Validated before the pojo null test, so a null map is checked even when pojo is null.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());
        map.setString("requestId", pojo.getRequestId());
        // These three key strings must match the ones fromMap reads, or fields are lost on a round
        // trip.
        map.setString("referenceParticipantKey", pojo.getReferenceParticipantKey());

        return map;
    }

    public static StartEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        StartEventImpl pojo = new StartEventImpl();

            pojo.setSessionId(map.getString("sessionId"));
            pojo.setRequestId(map.getString("requestId"));
            pojo.setReferenceParticipantKey(map.getString("referenceParticipantKey"));


        return pojo;
    }

    public  static JsonArray fromList(List<StartEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (StartEvent item : list) {
            // One JSON object per event, in list order; a null event is added as the null toMap
            // returns.
            array.addObject(toMap(item));
        }

        return array;
    }

    public  static List<StartEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<StartEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // Read-only result in array order; an empty array gives an empty list, while a null array
        // gave null above.
        return Collections.unmodifiableList(list);
    }

    @Override
    public StartEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(StartEvent DorneRaDataEventStart) {
        // The event must not be null, since toMap returns null for it and toString is then called
        // on that result.
        return toMap(DorneRaDataEventStart).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<StartEvent>> {
        @Override
        public List<StartEvent> mapObject(JsonDocument jsonDocument) {
            return StartEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<StartEvent> DorneRaDataEventStarts) {
            return StartEventMapper.fromList(DorneRaDataEventStarts).toString();
        }
    }
}

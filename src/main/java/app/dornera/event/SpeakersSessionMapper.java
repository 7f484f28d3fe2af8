/*
 * Encodes join events into JSON and decodes them back, with speaker entries passed through
 * DorneRaSpeakerMapper in both directions. toMap supplies a factory-made object to writeMap,
 * fromMap is the only decoder, and the list helpers and ListMapper apply these per element;
 * mapObject and objectToString plug them into the body-mapper base class.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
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
 * Maps DorneRaJoinEvent to and from a JSON map with the keys "sessionId" and "speakers".
 * writeMap and fromMap must use the same key strings.
 */
public class SpeakersSessionMapper extends AbstractBodyMapper<DorneRaJoinEvent> {

    public static JsonObject toMap(DorneRaJoinEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(DorneRaJoinEvent pojo, MutableJsonObject map) {
        // Runs before the pojo null test, so a null map is checked even when pojo is null.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());
        // Whatever fromList returns for the speakers, including for a null list, is stored without
        // further checks.
        map.setArray("speakers", DorneRaSpeakerMapper.fromList(pojo.getSpeakers()));

        return map;
    }

    public static DorneRaJoinEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        // Decoding always builds a DorneRaJoinEventData, whatever implementation was written.
        DorneRaJoinEventData pojo = new DorneRaJoinEventData();

            pojo.setSessionId(map.getString("sessionId"));
            pojo.setSpeakers(DorneRaSpeakerMapper.toList(map.getArray("speakers")));


        return pojo;
    }

    public static JsonArray fromList(List<DorneRaJoinEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaJoinEvent item : list) {
            // Events are written one JSON object each, in list order; a null event becomes the
            // null toMap returns.
            array.addObject(toMap(item));
        }

        return array;
    }

    public static List<DorneRaJoinEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DorneRaJoinEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // Decoded events keep array order in a read-only list; for example, three objects give
        // three events.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaJoinEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaJoinEvent DorneRaJoinEventData) {
        // The event must not be null: toMap returns null for it and toString is then called on the
        // result.
        return toMap(DorneRaJoinEventData).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<DorneRaJoinEvent>> {
        @Override
        public List<DorneRaJoinEvent> mapObject(JsonDocument jsonDocument) {
            return SpeakersSessionMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaJoinEvent> DorneRaJoinEventDatas) {
            return SpeakersSessionMapper.fromList(DorneRaJoinEventDatas).toString();
        }
    }
}

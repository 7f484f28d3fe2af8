/*
 * Encodes progress events into JSON objects and decodes them back into ProgressEventImpl
 * instances, with per-element list helpers and a nested ListMapper layered on the single-object
 * methods. mapObject and objectToString plug these static methods into the body-mapper base class,
 * so every path through this mapper ends in writeMap or fromMap.
 */
package app.dornera.event;

import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import e.a.d.g0.r2.dornera.DorneRaProgressMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps ProgressEvent with the keys "sessionId" and "states". States pass through
 * DorneRaProgressMapper in both directions.
 */
public class ProgressEventMapper extends AbstractBodyMapper<ProgressEvent> {

    public static JsonObject toMap(ProgressEvent pojo) {
        // Each call asks the configured JSON factory for the object to write into, and writeMap
        // fills it.
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(ProgressEvent pojo, MutableJsonObject map) {
        // The map is validated before the pojo null test, so a null map fails the check even for a
        // null pojo.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());
        // The key written here must match the one fromMap reads, or the states are lost on a round
        // trip.
        map.setArray("states", DorneRaProgressMapper.fromList(pojo.getStates()));

        return map;
    }

    public static ProgressEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        ProgressEventImpl pojo = new ProgressEventImpl();

            pojo.setSessionId(map.getString("sessionId"));
            pojo.setStates(DorneRaProgressMapper.toList(map.getArray("states")));


        return pojo;
    }

    public  static JsonArray fromList(List<ProgressEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ProgressEvent item : list) {
            // Entries are encoded in list order; a null entry reaches addObject as the null toMap
            // returns.
            array.addObject(toMap(item));
        }

        return array;
    }

    public static List<ProgressEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<ProgressEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // Returns an unmodifiable list in array order; for example, an array of two objects gives
        // a two-element list.
        return Collections.unmodifiableList(list);
    }

    @Override
    public ProgressEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(ProgressEvent DorneRaDataEventProgress) {
        // Callers must pass a non-null event, since toMap yields null for null and toString is
        // then called on it.
        return toMap(DorneRaDataEventProgress).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<ProgressEvent>> {
        @Override
        public List<ProgressEvent> mapObject(JsonDocument jsonDocument) {
            return ProgressEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ProgressEvent> DorneRaDataEventProgresss) {
            return ProgressEventMapper.fromList(DorneRaDataEventProgresss).toString();
        }
    }
}

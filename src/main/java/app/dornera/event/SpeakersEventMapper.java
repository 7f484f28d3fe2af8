/*
 * Encodes speakers events into JSON objects and decodes them into SpeakersEventImpl instances,
 * with list helpers and a nested ListMapper built on the single-object methods. Every path ends in
 * writeMap or fromMap: mapObject and toList decode, while objectToString and fromList encode
 * through toMap.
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
 * Maps SpeakersEvent with the keys "sessionId" and "speakers". Speaker entries pass through
 * DorneRaSpeakerMapper in both directions.
 */
public class SpeakersEventMapper extends AbstractBodyMapper<SpeakersEvent> {

    public static JsonObject toMap(SpeakersEvent pojo) {
        // Each call asks the configured JSON factory for a mutable object, which writeMap then
        // fills.
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(SpeakersEvent pojo, MutableJsonObject map) {
        // The map check runs before the pojo null test, so a null map is caught even for a null
        // pojo.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());
        // This key must match the one fromMap reads, or the speakers are lost on a round trip.
        map.setArray("speakers", DorneRaSpeakerMapper.fromList(pojo.getSpeakers()));

        return map;
    }

    public static SpeakersEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        SpeakersEventImpl pojo = new SpeakersEventImpl();

            pojo.setSessionId(map.getString("sessionId"));
            pojo.setSpeakers(DorneRaSpeakerMapper.toList(map.getArray("speakers")));


        return pojo;
    }

    public  static JsonArray fromList(List<SpeakersEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SpeakersEvent item : list) {
            // Encoded entries keep list order; a null entry is passed to addObject as the null
            // toMap returns.
            array.addObject(toMap(item));
        }

        return array;
    }

    public  static List<SpeakersEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<SpeakersEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // Returns a read-only list in array order; an empty array gives an empty list, a null
        // array gave null above.
        return Collections.unmodifiableList(list);
    }

    @Override
    public SpeakersEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(SpeakersEvent DorneRaDataEventSpeakers) {
        // The event must not be null, as toMap returns null for it and toString is then called on
        // that null.
        return toMap(DorneRaDataEventSpeakers).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<SpeakersEvent>> {
        @Override
        public List<SpeakersEvent> mapObject(JsonDocument jsonDocument) {
            return SpeakersEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SpeakersEvent> DorneRaDataEventSpeakerss) {
            return SpeakersEventMapper.fromList(DorneRaDataEventSpeakerss).toString();
        }
    }
}

/*
 * Converts events that pair a session id with speakers to and from JSON, handing the speakers list
 * to DorneRaSpeakerMapper in both directions. serialize and deserialize work on one object, and
 * fromList and toList call them for each element. The instance methods and the nested ListMapper
 * adapt these to AbstractBodyMapper for a single event and for a list.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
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
 * Maps update events under the keys "sessionId" and "speakers". deserialize always produces a
 * DorneRaDataEventUpdate.
 */
public class DorneRaUpdateMapper extends AbstractBodyMapper<SpeakersSessionEvent> {

    /**
     * Uses a fresh object from the shared JSON factory; null data yields null.
     */
    public static JsonObject serialize(SpeakersSessionEvent data) {
        return serializeInto(data, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(SpeakersSessionEvent data, MutableJsonObject jsonObject) {
        // The target is validated before data, even when data is null.
        Validate.notNull(jsonObject);
        if (null == data) {
            return null;
        }

        jsonObject.setString("sessionId", data.getSessionId());
        // The speakers array's layout is set entirely by DorneRaSpeakerMapper.fromList, so
        // changing that mapper changes this event's JSON.
        jsonObject.setArray("speakers", DorneRaSpeakerMapper.fromList(data.getSpeakers()));

        return jsonObject;
    }

    public static SpeakersSessionEvent deserialize(JsonObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        DorneRaDataEventUpdate data = new DorneRaDataEventUpdate();

        data.setSessionId(jsonObject.getString("sessionId"));
        // Reading mirrors writing through DorneRaSpeakerMapper.toList, and the event then holds
        // whatever list that call returns.
        data.setSpeakers(DorneRaSpeakerMapper.toList(jsonObject.getArray("speakers")));

        return data;
    }

    /**
     * Null input returns null; otherwise each event becomes one array element, in list order.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<SpeakersSessionEvent> dataList) {
        if (null == dataList) {
            return null;
        }
        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SpeakersSessionEvent data: dataList) {
            jsonArray.addObject(serialize(data));
        }
        return jsonArray;
    }

    /**
     * Each element goes through deserialize in index order; an empty array gives an empty list,
     * and the returned list is unmodifiable.
     */
    public static List<SpeakersSessionEvent> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        List<SpeakersSessionEvent> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            SpeakersSessionEvent data = DorneRaUpdateMapper.deserialize(jsonArray.getObject(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public SpeakersSessionEvent mapObject(JsonDocument jsonDoc) {
        return DorneRaUpdateMapper.deserialize(jsonDoc.getObject());
    }

    @Override
    public String objectToString(SpeakersSessionEvent object) {
        return DorneRaUpdateMapper.serialize(object).toString();
    }

    /**
     * Handles documents whose top level is an array of update events.
     */
    public static class ListMapper extends AbstractBodyMapper<List<SpeakersSessionEvent>> {

        @Override
        public List<SpeakersSessionEvent> mapObject(JsonDocument jsonDoc) {
            return DorneRaUpdateMapper.toList(jsonDoc.getArray());
        }

        @Override
        public String objectToString(List<SpeakersSessionEvent> object) {
            return DorneRaUpdateMapper.fromList(object).toString();
        }
    }
}

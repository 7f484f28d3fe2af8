/*
 * Converts aborted-request events to and from JSON objects keyed "requestId" and "reason", and
 * lists of them to and from JSON arrays. serialize and deserialize handle one object, fromList and
 * toList loop over them element by element, and the instance methods and the nested ListMapper
 * hand the same logic to AbstractBodyMapper.
 */
package app.dornera.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DorneRaRequestAbortedMapper extends AbstractBodyMapper<DorneRaRequestAbortedEvent> {

    /**
     * Serializes into a new object from the shared JSON factory; returns null when data is null.
     */
    public static JsonObject serialize(DorneRaRequestAbortedEvent data) {
        return serializeInto(data, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(DorneRaRequestAbortedEvent data, MutableJsonObject jsonObject) {
        // The target is validated before data is looked at, even when data is null.
        Validate.notNull(jsonObject);
        if (null == data) {
            return null;
        }

        // The keys written here and read in deserialize must stay identical for a round trip to
        // restore both fields.
        jsonObject.setString("requestId", data.getRequestId());
        jsonObject.setString("reason", data.getReason());

        return jsonObject;
    }

    public static DorneRaRequestAbortedEvent deserialize(JsonObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        // Always yields a DorneRaDataEventRequestAborted, whatever implementation was written.
        DorneRaDataEventRequestAborted data = new DorneRaDataEventRequestAborted();

        data.setRequestId(jsonObject.getString("requestId"));
        data.setReason(jsonObject.getString("reason"));

        return data;
    }

    /**
     * Serializes each element into a new array from the factory; a null input returns null rather
     * than an empty array.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaRequestAbortedEvent> dataList) {
        if (null == dataList) {
            return null;
        }
        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaRequestAbortedEvent data: dataList) {
            jsonArray.addObject(serialize(data));
        }
        return jsonArray;
    }

    /**
     * Reads each array element with deserialize in index order; an empty array gives an empty
     * list, and the returned list cannot be modified.
     */
    public static List<DorneRaRequestAbortedEvent> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        List<DorneRaRequestAbortedEvent> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            DorneRaRequestAbortedEvent data = DorneRaRequestAbortedMapper.deserialize(jsonArray.getObject(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaRequestAbortedEvent mapObject(JsonDocument jsonDoc) {
        return DorneRaRequestAbortedMapper.deserialize(jsonDoc.getObject());
    }

    @Override
    public String objectToString(DorneRaRequestAbortedEvent object) {
        return DorneRaRequestAbortedMapper.serialize(object).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<DorneRaRequestAbortedEvent>> {

        @Override
        public List<DorneRaRequestAbortedEvent> mapObject(JsonDocument jsonDoc) {
            return DorneRaRequestAbortedMapper.toList(jsonDoc.getArray());
        }

        @Override
        public String objectToString(List<DorneRaRequestAbortedEvent> object) {
            return DorneRaRequestAbortedMapper.fromList(object).toString();
        }
    }
}

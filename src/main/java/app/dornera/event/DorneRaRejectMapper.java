/*
 * Converts reject events to JSON objects with the keys "requestId" and "reason" and back, and
 * converts lists of them to and from JSON arrays. The static methods do the work; the instance
 * methods and the nested ListMapper adapt them to AbstractBodyMapper for one event and for a list.
 * The list forms call the single-object methods for each element, so one layout serves both.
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

public class DorneRaRejectMapper extends AbstractBodyMapper<DorneRaRejectEvent> {

    /**
     * Fills a fresh object from the shared JSON factory; null data yields null.
     */
    public static JsonObject serialize(DorneRaRejectEvent data) {
        return serializeInto(data, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(DorneRaRejectEvent data, MutableJsonObject jsonObject) {
        // The target is validated before the null-data check, so it is checked even when nothing
        // will be written.
        Validate.notNull(jsonObject);
        if (null == data) {
            return null;
        }

        // These keys must match the ones deserialize reads.
        jsonObject.setString("requestId", data.getRequestId());
        jsonObject.setString("reason", data.getReason());

        return jsonObject;
    }

    public static DorneRaRejectEvent deserialize(JsonObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        // Always yields a DorneRaDataEventReject, whatever implementation was serialized.
        DorneRaDataEventReject data = new DorneRaDataEventReject();

        data.setRequestId(jsonObject.getString("requestId"));
        data.setReason(jsonObject.getString("reason"));

        return data;
    }

    /**
     * A null list gives null, an empty list gives an empty array, and element order is kept.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaRejectEvent> dataList) {
        if (null == dataList) {
            return null;
        }
        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaRejectEvent data: dataList) {
            jsonArray.addObject(serialize(data));
        }
        return jsonArray;
    }

    public static List<DorneRaRejectEvent> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        List<DorneRaRejectEvent> list = new ArrayList<>();
        // Each element is read with deserialize in index order, so a two-object array yields two
        // DorneRaDataEventReject objects in the same order; the returned list is unmodifiable.
        for (int i = 0; i < jsonArray.size(); i++) {
            DorneRaRejectEvent data = DorneRaRejectMapper.deserialize(jsonArray.getObject(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaRejectEvent mapObject(JsonDocument jsonDoc) {
        return DorneRaRejectMapper.deserialize(jsonDoc.getObject());
    }

    @Override
    public String objectToString(DorneRaRejectEvent object) {
        return DorneRaRejectMapper.serialize(object).toString();
    }

    /**
     * Same conversion for a document whose top level is an array rather than an object.
     */
    public static class ListMapper extends AbstractBodyMapper<List<DorneRaRejectEvent>> {

        @Override
        public List<DorneRaRejectEvent> mapObject(JsonDocument jsonDoc) {
            return DorneRaRejectMapper.toList(jsonDoc.getArray());
        }

        @Override
        public String objectToString(List<DorneRaRejectEvent> object) {
            return DorneRaRejectMapper.fromList(object).toString();
        }
    }
}

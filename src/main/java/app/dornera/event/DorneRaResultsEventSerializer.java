/*
 * Maps DorneRaResultsEvent values to and from JSON objects with a sessionId string and an offsets
 * entry, and maps lists of them to and from JSON arrays. One MapDoubleSerializer, shared across
 * all calls, writes and reads the offsets map, so its JSON form is set there. toNode takes a new
 * object from the configured JSON factory and fills it through writeTo, and readFrom rebuilds a
 * DorneRaResultsEventData. ListSerializer applies the list helpers for body mapping.
 */
package app.dornera.event;

import com.misalia.shared.model.serializer.MapDoubleSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DorneRaResultsEventSerializer extends AbstractBodyMapper<DorneRaResultsEvent> {

    /**
     * One static instance serves writeTo and readFrom alike, and both pass the node and the key
     * "offsets".
     */
    private static MapDoubleSerializer offsetsSerializer = new MapDoubleSerializer();

    public static JsonObject toNode(DorneRaResultsEvent value) {
        MutableJsonObject node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeTo(value, node);
    }

    public static JsonObject writeTo(DorneRaResultsEvent value, MutableJsonObject node) {
        // node is checked before value, so the check runs even for a null event.
        Validate.notNull(node);

        if (value == null) {
            return null;
        }

        node.setString("sessionId", value.getSessionId());
        offsetsSerializer.serialize(node,"offsets", value.getOffsets());

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaResultsEventData.
     */
    public static DorneRaResultsEvent readFrom(JsonObject node) {
        if (node == null) {
            return null;
        }

        final DorneRaResultsEventData model = new DorneRaResultsEventData();
        model.setSessionId(node.getString("sessionId"));
        model.setOffsets(offsetsSerializer.deserialize(node,"offsets"));

        return model;
    }

    // list
    public static JsonArray fromList(List<DorneRaResultsEvent> value) {
        if (value == null) {
            return null;
        }

        MutableJsonArray node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaResultsEvent request : value) {
            node.addObject(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaResultsEvent mapObject(JsonDocument jsonDocument) {
        return readFrom(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaResultsEvent value) {
        // value must be non-null, since toNode returns null for a null event.
        return toNode(value).toString();
    }

    public static List<DorneRaResultsEvent> toList(JsonArray node) {
        if (node == null) {
            return null;
        }
        List<DorneRaResultsEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.getObject(i)));
        }

        // The list is read-only and in array order; an empty array gives an empty list.
        return Collections.unmodifiableList(value);
    }

    public static class ListSerializer extends AbstractBodyMapper<List<DorneRaResultsEvent>> {

        @Override
        public List<DorneRaResultsEvent> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaResultsEvent> value) {
            // value must be non-null, since fromList returns null for a null list.
            return fromList(value).toString();
        }
    }
}

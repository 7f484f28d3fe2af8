/*
 * Maps DorneRaRequestEvent values to and from JSON objects that carry one string key, and maps
 * lists of them to and from JSON arrays. toNode takes a new object from the configured JSON
 * factory and hands it to writeTo. readFrom turns an object back into an event. The list methods
 * apply the single-object methods to each element, and ListSerializer exposes them for body
 * mapping.
 */
package app.dornera.event;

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

/**
 * Only the requestId key is written and read. Reading always builds a DorneRaDataEventRequest
 * holding just that id, whatever event type was written.
 */
public class DorneRaRequestIdSerializer extends AbstractBodyMapper<DorneRaRequestEvent> {

    public static JsonObject toNode(DorneRaRequestEvent value) {
        MutableJsonObject node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeTo(value, node);
    }

    public static JsonObject writeTo(DorneRaRequestEvent value, MutableJsonObject node) {
        // node is checked before value, so the check runs even for a null value. A null value then
        // returns null and leaves node as it was.
        Validate.notNull(node);

        if (value == null) {
            return null;
        }

        node.setString("requestId", value.getRequestId());

        return node;
    }

    public static DorneRaRequestEvent readFrom(JsonObject node) {
        if (node == null) {
            return null;
        }

        final DorneRaDataEventRequest model = new DorneRaDataEventRequest();
        model.setRequestId(node.getString("requestId"));

        return model;
    }

    // list
    public static JsonArray fromList(List<DorneRaRequestEvent> value) {
        if (value == null) {
            return null;
        }

        MutableJsonArray node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaRequestEvent request : value) {
            // Each request gets its own fresh object from toNode, in list order.
            node.addObject(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaRequestEvent mapObject(JsonDocument jsonDocument) {
        return readFrom(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaRequestEvent value) {
        // value must be non-null, since toNode returns null for a null event.
        return toNode(value).toString();
    }

    public static List<DorneRaRequestEvent> toList(JsonArray node) {
        if (node == null) {
            return null;
        }
        List<DorneRaRequestEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.getObject(i)));
        }

        // The list keeps array order and cannot be modified; an empty array gives an empty list.
        return Collections.unmodifiableList(value);
    }

    public static class ListSerializer extends AbstractBodyMapper<List<DorneRaRequestEvent>> {

        @Override
        public List<DorneRaRequestEvent> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaRequestEvent> value) {
            // value must be non-null, since fromList returns null for a null list.
            return fromList(value).toString();
        }
    }
}

/*
 * Converts DorneRaAcceptEvent values to and from JSON objects with the keys requestId, sessionId
 * and speakers, and converts lists of them to and from JSON arrays. toNode makes a fresh object
 * from the configured JSON factory and fills it through writeTo. readFrom reverses that into a new
 * DorneRaAcceptEventData. The outer class maps a single event for body mapping, and ListSerializer
 * does the same for a list by going through fromList and toList.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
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

public class DorneRaAcceptEventSerializer extends AbstractBodyMapper<DorneRaAcceptEvent> {

    public static JsonObject toNode(DorneRaAcceptEvent value) {
        MutableJsonObject node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeTo(value, node);
    }

    public static JsonObject writeTo(DorneRaAcceptEvent value, MutableJsonObject node) {
        // node is checked before value is looked at, so the check applies even when value is null.
        // A null value then leaves node untouched and returns null.
        Validate.notNull(node);

        if (value == null) {
            return null;
        }

        node.setString("requestId", value.getRequestId());
        node.setString("sessionId", value.getSessionId());
        // The JSON shape of the speakers list is decided by DorneRaSpeakerMapper, not by this
        // class.
        node.setArray("speakers", DorneRaSpeakerMapper.fromList(value.getSpeakers()));

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaAcceptEventData, with
     * speakers read through DorneRaSpeakerMapper.toList.
     */
    public static DorneRaAcceptEvent readFrom(JsonObject node) {
        if (node == null) {
            return null;
        }

        final DorneRaAcceptEventData model = new DorneRaAcceptEventData();
        model.setRequestId(node.getString("requestId"));
        model.setSessionId(node.getString("sessionId"));
        model.setSpeakers(DorneRaSpeakerMapper.toList(node.getArray("speakers")));

        return model;
    }

    // list
    public static JsonArray fromList(List<DorneRaAcceptEvent> value) {
        if (value == null) {
            return null;
        }

        MutableJsonArray node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        // Order is kept: element i of value becomes element i of the array.
        for (DorneRaAcceptEvent request : value) {
            node.addObject(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaAcceptEvent mapObject(JsonDocument jsonDocument) {
        return readFrom(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaAcceptEvent value) {
        // value must be non-null here, since toNode returns null for a null event.
        return toNode(value).toString();
    }

    public static List<DorneRaAcceptEvent> toList(JsonArray node) {
        if (node == null) {
            return null;
        }
        List<DorneRaAcceptEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.getObject(i)));
        }

        // Elements keep array order, and the returned list cannot be modified; an empty array
        // gives an empty list.
        return Collections.unmodifiableList(value);
    }

    public static class ListSerializer extends AbstractBodyMapper<List<DorneRaAcceptEvent>> {

        @Override
        public List<DorneRaAcceptEvent> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaAcceptEvent> value) {
            return fromList(value).toString();
        }
    }
}

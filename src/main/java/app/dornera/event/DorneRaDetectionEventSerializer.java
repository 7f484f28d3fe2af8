/*
 * Maps DorneRaDetectionEvent values to and from JSON objects with the keys sessionId and
 * detections, and maps lists of them to and from JSON arrays. Writing goes through toNode, which
 * takes a new object from the configured JSON factory, then through writeTo. Reading goes through
 * readFrom into a fresh DorneRaDetectionEventData. Both list directions call the single-object
 * methods per element, and ListSerializer plugs those list methods into body mapping.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaResultMapper;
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

public class DorneRaDetectionEventSerializer extends AbstractBodyMapper<DorneRaDetectionEvent> {

    public static JsonObject toNode(DorneRaDetectionEvent value) {
        MutableJsonObject node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeTo(value, node);
    }

    public static JsonObject writeTo(DorneRaDetectionEvent value, MutableJsonObject node) {
        // The node check comes first, so a null node is rejected even when value is null.
        Validate.notNull(node);

        if (value == null) {
            return null;
        }

        node.setString("sessionId", value.getSessionId());
        // The JSON shape of each detection is set by DorneRaResultMapper.
        node.setArray("detections", DorneRaResultMapper.fromList(value.getDetections()));

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaDetectionEventData, with
     * detections read through DorneRaResultMapper.toList.
     */
    public static DorneRaDetectionEvent readFrom(JsonObject node) {
        if (node == null) {
            return null;
        }

        final DorneRaDetectionEventData model = new DorneRaDetectionEventData();
        model.setSessionId(node.getString("sessionId"));
        model.setDetections(DorneRaResultMapper.toList(node.getArray("detections")));

        return model;
    }

    // list
    public static JsonArray fromList(List<DorneRaDetectionEvent> value) {
        if (value == null) {
            return null;
        }

        // An empty list gives an empty array, and toNode turns each event into its own fresh
        // object.
        MutableJsonArray node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaDetectionEvent request : value) {
            node.addObject(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaDetectionEvent mapObject(JsonDocument jsonDocument) {
        // Reads the document's root object through readFrom, so a null object from getObject maps
        // to null.
        return readFrom(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaDetectionEvent value) {
        return toNode(value).toString();
    }

    public static List<DorneRaDetectionEvent> toList(JsonArray node) {
        if (node == null) {
            return null;
        }
        List<DorneRaDetectionEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            // Each element is read with getObject(i) and kept in array order, and the resulting
            // list is read-only.
            value.add(readFrom(node.getObject(i)));
        }

        return Collections.unmodifiableList(value);
    }

    public static class ListSerializer extends AbstractBodyMapper<List<DorneRaDetectionEvent>> {

        @Override
        public List<DorneRaDetectionEvent> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaDetectionEvent> value) {
            // value must be non-null, since fromList returns null for a null list.
            return fromList(value).toString();
        }
    }
}

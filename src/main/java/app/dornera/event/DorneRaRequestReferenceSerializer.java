/*
 * Maps DorneRaRequestReference values to and from flat JSON objects with the string keys
 * requesterParticipantKey, requestId and sessionId, and maps lists of them to and from JSON
 * arrays. toNode takes a new object from the configured JSON factory and fills it through writeTo.
 * readFrom reads the same keys back. The list helpers loop over the single-object methods, and
 * ListSerializer wires those into body mapping.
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

public class DorneRaRequestReferenceSerializer extends AbstractBodyMapper<DorneRaRequestReference> {

    public static JsonObject toNode(DorneRaRequestReference value) {
        MutableJsonObject node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeTo(value, node);
    }

    public static JsonObject writeTo(DorneRaRequestReference value, MutableJsonObject node) {
        // node is checked before the null test on value, so the check applies even when there is
        // nothing to write.
        Validate.notNull(node);

        if (value == null) {
            return null;
        }

        // The key strings here must match the ones readFrom reads, so adding a field means
        // changing both methods.
        node.setString("requesterParticipantKey", value.getRequesterParticipantKey());
        node.setString("requestId", value.getRequestId());
        node.setString("sessionId", value.getSessionId());

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaRequestReferenceData with
     * all three fields set from their keys.
     */
    public static DorneRaRequestReference readFrom(JsonObject node) {
        if (node == null) {
            return null;
        }

        final DorneRaRequestReferenceData model = new DorneRaRequestReferenceData();
        model.setRequesterParticipantKey(node.getString("requesterParticipantKey"));
        model.setRequestId(node.getString("requestId"));
        model.setSessionId(node.getString("sessionId"));

        return model;
    }

    // list
    public static JsonArray fromList(List<DorneRaRequestReference> value) {
        if (value == null) {
            return null;
        }

        MutableJsonArray node = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaRequestReference request : value) {
            // Each element gets its own object, and array order matches list order.
            node.addObject(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaRequestReference mapObject(JsonDocument jsonDocument) {
        return readFrom(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaRequestReference value) {
        // value must be non-null, since toNode returns null for a null reference.
        return toNode(value).toString();
    }

    public static List<DorneRaRequestReference> toList(JsonArray node) {
        if (node == null) {
            return null;
        }
        List<DorneRaRequestReference> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.getObject(i)));
        }

        // The list is read-only and in array order; an empty array yields an empty list.
        return Collections.unmodifiableList(value);
    }

    public static class ListSerializer extends AbstractBodyMapper<List<DorneRaRequestReference>> {

        @Override
        public List<DorneRaRequestReference> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaRequestReference> value) {
            // value must be non-null, since fromList returns null for a null list.
            return fromList(value).toString();
        }
    }
}

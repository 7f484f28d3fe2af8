/*
 * Converts sync responses between object form and JSON objects. toNode makes a fresh object from
 * the ScratchConfiguration factory and fills it through writeTo, while fromNode builds a
 * ZalreTorSyncResponseImpl from one. The payload list goes through ZalreTorSyncPayloadSerializer
 * in both directions, so its wire format follows that class. fromList and toList apply the
 * single-object methods element by element. The outer class and PayloadListMapper hand a
 * document's root object or root array to those methods.
 */
package app.zalretor.sync;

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
 * Maps a ZalreTorSyncResponse to and from a node holding protocolVersion and payloads. writeTo
 * and fromNode must use the same key strings.
 */
public class DorneRaEnvelope extends AbstractBodyMapper<ZalreTorSyncResponse> {
    public static JsonObject toNode(ZalreTorSyncResponse dorneRaEnvelope) {
        return writeTo(dorneRaEnvelope, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(ZalreTorSyncResponse dorneRaEnvelope, MutableJsonObject target) {
        // target is checked before the null-response return, so the check runs even when the
        // response is null.
        Validate.notNull(target);

        if (dorneRaEnvelope == null) {
            return null;
        }

        target.setIntValue("protocolVersion", dorneRaEnvelope.getProtocolVersion());
        target.setArray("payloads", ZalreTorSyncPayloadSerializer.fromList(dorneRaEnvelope.getPayloads()));

        return target;
    }

    public static ZalreTorSyncResponse fromNode(JsonObject source) {
        if (source == null) {
            return null;
        }

        ZalreTorSyncResponseImpl envelope = new ZalreTorSyncResponseImpl();

        envelope.setProtocolVersion(source.getIntValue("protocolVersion"));
        envelope.setPayloads(ZalreTorSyncPayloadSerializer.toList(source.getArray("payloads")));

        return envelope;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<ZalreTorSyncResponse> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (ZalreTorSyncResponse node : list) {
            // A null element makes toNode return null, and that null is what gets added to the
            // array.
            array.addObject(toNode(node));
        }
        return array;
    }

    public static List<ZalreTorSyncResponse> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<ZalreTorSyncResponse> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.getObject(i)));
        }
        // The returned list cannot be modified, and a null array element stays a null entry at its
        // index.
        return Collections.unmodifiableList(list);
    }

    @Override
    public ZalreTorSyncResponse mapObject(JsonDocument jsonDocument) {
        return fromNode(jsonDocument.getObject());
    }

    @Override
    public String objectToString(ZalreTorSyncResponse dorneRaEnvelope) {
        // Needs a non-null response, since toNode returns null for null and toString is then
        // called on that result.
        return toNode(dorneRaEnvelope).toString();
    }

    /**
     * Maps a whole list of responses, reading or writing each element with the outer class's
     * fromNode and toNode.
     */
    public static class PayloadListMapper extends AbstractBodyMapper<List<ZalreTorSyncResponse>> {
        @Override
        public List<ZalreTorSyncResponse> mapObject(JsonDocument jsonDocument) {
            return DorneRaEnvelope.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ZalreTorSyncResponse> envelopes) {
            return DorneRaEnvelope.fromList(envelopes).toString();
        }
    }
}

package app.zalretor.sync;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps a ZalreTorSyncResponse to and from a node holding protocolVersion and payloads. writeTo
 * and fromNode must use the same key strings.
 */
public class DorneRaEnvelope extends e_2<ZalreTorSyncResponse> {
    public static c_2 toNode(ZalreTorSyncResponse dorneRaEnvelope) {
        return writeTo(dorneRaEnvelope, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(ZalreTorSyncResponse dorneRaEnvelope, h_2 target) {
        // This call comes before the null check, so it runs even when the response is null.
        l_2.e(target);

        // A null response returns null instead of an empty object, and nothing is written to
        // target.
        if (dorneRaEnvelope == null) {
            return null;
        }

        target.s("protocolVersion", dorneRaEnvelope.getProtocolVersion());
        target.m("payloads", ZalreTorSyncPayloadSerializer.fromList(dorneRaEnvelope.getPayloads()));

        return target;
    }

    public static ZalreTorSyncResponse fromNode(c_2 source) {
        if (source == null) {
            return null;
        }

        ZalreTorSyncResponseImpl envelope = new ZalreTorSyncResponseImpl();

        envelope.setProtocolVersion(source.x("protocolVersion"));
        envelope.setPayloads(ZalreTorSyncPayloadSerializer.toList(source.f("payloads")));

        return envelope;
    }

    /**
     * A null list gives null, not an empty array. A null element passes on as the null node that
     * toNode returns.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<ZalreTorSyncResponse> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (ZalreTorSyncResponse node : list) {
            array.b(toNode(node));
        }
        return array;
    }

    public static List<ZalreTorSyncResponse> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<ZalreTorSyncResponse> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.a(i)));
        }
        // The result cannot be modified, so callers that need changes must copy it.
        return Collections.unmodifiableList(list);
    }

    @Override
    public ZalreTorSyncResponse mapObject(f_2 jsonDocument) {
        return fromNode(jsonDocument.a());
    }

    @Override
    public String objectToString(ZalreTorSyncResponse dorneRaEnvelope) {
        return toNode(dorneRaEnvelope).toString();
    }

    public static class PayloadListMapper extends e_2<List<ZalreTorSyncResponse>> {
        @Override
        public List<ZalreTorSyncResponse> mapObject(f_2 jsonDocument) {
            return DorneRaEnvelope.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ZalreTorSyncResponse> envelopes) {
            return DorneRaEnvelope.fromList(envelopes).toString();
        }
    }
}

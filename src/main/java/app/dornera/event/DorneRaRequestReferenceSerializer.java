package app.dornera.event;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Carries requesterParticipantKey, requestId and sessionId as plain string keys. writeTo and
 * readFrom must use the same key strings.
 */
public class DorneRaRequestReferenceSerializer extends e_2<DorneRaRequestReference> {

    public static c_2 toNode(DorneRaRequestReference value) {
        h_2 node = com.dralanor.scratch.a.e().b();
        return writeTo(value, node);
    }

    public static c_2 writeTo(DorneRaRequestReference value, h_2 node) {
        l_2.e(node);

        // A null reference yields null rather than an empty node.
        if (value == null) {
            return null;
        }

        node.t("requesterParticipantKey", value.getRequesterParticipantKey());
        node.t("requestId", value.getRequestId());
        node.t("sessionId", value.getSessionId());

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaRequestReferenceData with
     * all three fields set from their keys.
     */
    public static DorneRaRequestReference readFrom(c_2 node) {
        if (node == null) {
            return null;
        }

        final DorneRaRequestReferenceData model = new DorneRaRequestReferenceData();
        model.setRequesterParticipantKey(node.p("requesterParticipantKey"));
        model.setRequestId(node.p("requestId"));
        model.setSessionId(node.p("sessionId"));

        return model;
    }

    // list
    public static a fromList(List<DorneRaRequestReference> value) {
        if (value == null) {
            return null;
        }

        g_2 node = com.dralanor.scratch.a.e().a();

        // Element order is kept; each reference becomes its own node.
        for (DorneRaRequestReference request : value) {
            node.b(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaRequestReference mapObject(f_2 jsonDocument) {
        return readFrom(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaRequestReference value) {
        return toNode(value).toString();
    }

    /**
     * Null in gives null out, and an empty array gives an empty list. Callers cannot add to or
     * remove from the result.
     */
    public static List<DorneRaRequestReference> toList(a node) {
        if (node == null) {
            return null;
        }
        List<DorneRaRequestReference> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.a(i)));
        }

        return Collections.unmodifiableList(value);
    }

    public static class DorneRaRequestReferenceListSerializer extends e_2<List<DorneRaRequestReference>> {

        @Override
        public List<DorneRaRequestReference> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaRequestReference> value) {
            return fromList(value).toString();
        }
    }
}

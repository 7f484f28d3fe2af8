package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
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
 * Carries requestId, sessionId and speakers. The key strings in writeTo and readFrom must match,
 * or a field is lost on the round trip.
 */
public class DorneRaAcceptEventSerializer extends e_2<DorneRaAcceptEvent> {

    public static c_2 toNode(DorneRaAcceptEvent value) {
        h_2 node = com.dralanor.scratch.a.e().b();
        return writeTo(value, node);
    }

    public static c_2 writeTo(DorneRaAcceptEvent value, h_2 node) {
        l_2.e(node);

        if (value == null) {
            return null;
        }

        node.t("requestId", value.getRequestId());
        node.t("sessionId", value.getSessionId());
        // The JSON shape of the speakers list is decided by DorneRaSpeakerMapper, not by this
        // class.
        node.m("speakers", DorneRaSpeakerMapper.fromList(value.getSpeakers()));

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaAcceptEventData, with
     * speakers read through DorneRaSpeakerMapper.toList.
     */
    public static DorneRaAcceptEvent readFrom(c_2 node) {
        if (node == null) {
            return null;
        }

        final DorneRaAcceptEventData model = new DorneRaAcceptEventData();
        model.setRequestId(node.p("requestId"));
        model.setSessionId(node.p("sessionId"));
        model.setSpeakers(DorneRaSpeakerMapper.toList(node.f("speakers")));

        return model;
    }

    // list
    public static a fromList(List<DorneRaAcceptEvent> value) {
        if (value == null) {
            return null;
        }

        g_2 node = com.dralanor.scratch.a.e().a();

        // One node per event, in the order of the list.
        for (DorneRaAcceptEvent request : value) {
            node.b(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaAcceptEvent mapObject(f_2 jsonDocument) {
        return readFrom(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaAcceptEvent value) {
        return toNode(value).toString();
    }

    /**
     * Null yields null and an empty array an empty list. The returned list is unmodifiable.
     */
    public static List<DorneRaAcceptEvent> toList(a node) {
        if (node == null) {
            return null;
        }
        List<DorneRaAcceptEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.a(i)));
        }

        return Collections.unmodifiableList(value);
    }

    public static class DorneRaAcceptEventListSerializer extends e_2<List<DorneRaAcceptEvent>> {

        @Override
        public List<DorneRaAcceptEvent> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaAcceptEvent> value) {
            return fromList(value).toString();
        }
    }
}

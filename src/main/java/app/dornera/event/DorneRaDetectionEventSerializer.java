package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaResultMapper;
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
 * Carries sessionId and detections. The key strings in writeTo and readFrom must match.
 */
public class DorneRaDetectionEventSerializer extends e_2<DorneRaDetectionEvent> {

    public static c_2 toNode(DorneRaDetectionEvent value) {
        h_2 node = com.dralanor.scratch.a.e().b();
        return writeTo(value, node);
    }

    public static c_2 writeTo(DorneRaDetectionEvent value, h_2 node) {
        l_2.e(node);

        // A null event yields null, not an empty node.
        if (value == null) {
            return null;
        }

        node.t("sessionId", value.getSessionId());
        // The JSON shape of each detection is set by DorneRaResultMapper.
        node.m("detections", DorneRaResultMapper.fromList(value.getDetections()));

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaDetectionEventData, with
     * detections read through DorneRaResultMapper.toList.
     */
    public static DorneRaDetectionEvent readFrom(c_2 node) {
        if (node == null) {
            return null;
        }

        final DorneRaDetectionEventData model = new DorneRaDetectionEventData();
        model.setSessionId(node.p("sessionId"));
        model.setDetections(DorneRaResultMapper.toList(node.f("detections")));

        return model;
    }

    // list
    public static a fromList(List<DorneRaDetectionEvent> value) {
        if (value == null) {
            return null;
        }

        g_2 node = com.dralanor.scratch.a.e().a();

        // One node per event, kept in list order.
        for (DorneRaDetectionEvent request : value) {
            node.b(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaDetectionEvent mapObject(f_2 jsonDocument) {
        return readFrom(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaDetectionEvent value) {
        return toNode(value).toString();
    }

    /**
     * Null gives null and an empty array an empty list. The returned list throws on add or remove.
     */
    public static List<DorneRaDetectionEvent> toList(a node) {
        if (node == null) {
            return null;
        }
        List<DorneRaDetectionEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.a(i)));
        }

        return Collections.unmodifiableList(value);
    }

    public static class DorneRaDetectionEventListSerializer extends e_2<List<DorneRaDetectionEvent>> {

        @Override
        public List<DorneRaDetectionEvent> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaDetectionEvent> value) {
            return fromList(value).toString();
        }
    }
}

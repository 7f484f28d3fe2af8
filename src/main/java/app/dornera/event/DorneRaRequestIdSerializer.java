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
 * Only the requestId key is written and read. Reading always builds a DorneRaDataEventRequest
 * holding just that id, whatever event type was written.
 */
public class DorneRaRequestIdSerializer extends e_2<DorneRaRequestEvent> {

    public static c_2 toNode(DorneRaRequestEvent value) {
        h_2 node = com.dralanor.scratch.a.e().b();
        return writeTo(value, node);
    }

    public static c_2 writeTo(DorneRaRequestEvent value, h_2 node) {
        l_2.e(node);

        // A null event yields null, not an empty node, so toNode and callers of it can return
        // null.
        if (value == null) {
            return null;
        }

        node.t("requestId", value.getRequestId());

        return node;
    }

    public static DorneRaRequestEvent readFrom(c_2 node) {
        if (node == null) {
            return null;
        }

        final DorneRaDataEventRequest model = new DorneRaDataEventRequest();
        model.setRequestId(node.p("requestId"));

        return model;
    }

    // list
    public static a fromList(List<DorneRaRequestEvent> value) {
        // A null list yields null. Events are written in list order, one node each.
        if (value == null) {
            return null;
        }

        g_2 node = com.dralanor.scratch.a.e().a();

        for (DorneRaRequestEvent request : value) {
            node.b(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaRequestEvent mapObject(f_2 jsonDocument) {
        return readFrom(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaRequestEvent value) {
        return toNode(value).toString();
    }

    /**
     * A null array yields null and an empty array an empty list. The result is unmodifiable, so
     * add or remove on it throws.
     */
    public static List<DorneRaRequestEvent> toList(a node) {
        if (node == null) {
            return null;
        }
        List<DorneRaRequestEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.a(i)));
        }

        return Collections.unmodifiableList(value);
    }

    public static class DorneRaRequestIdListSerializer extends e_2<List<DorneRaRequestEvent>> {

        @Override
        public List<DorneRaRequestEvent> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaRequestEvent> value) {
            return fromList(value).toString();
        }
    }
}

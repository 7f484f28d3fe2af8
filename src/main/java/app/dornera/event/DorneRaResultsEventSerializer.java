package app.dornera.event;

import com.misalia.shared.model.serializer.MapDoubleSerializer;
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
 * Carries sessionId and an offsets map under the key "offsets".
 */
public class DorneRaResultsEventSerializer extends e_2<DorneRaResultsEvent> {

    /**
     * One static instance is shared by every writeTo and readFrom call in this class.
     */
    private static MapDoubleSerializer offsetsSerializer = new MapDoubleSerializer();

    public static c_2 toNode(DorneRaResultsEvent value) {
        h_2 node = com.dralanor.scratch.a.e().b();
        return writeTo(value, node);
    }

    public static c_2 writeTo(DorneRaResultsEvent value, h_2 node) {
        l_2.e(node);

        // A null event yields null rather than an empty node.
        if (value == null) {
            return null;
        }

        node.t("sessionId", value.getSessionId());
        // The map's JSON form is set by MapDoubleSerializer. readFrom must use the same "offsets"
        // key to read it back.
        offsetsSerializer.serialize(node,"offsets", value.getOffsets());

        return node;
    }

    /**
     * A null node yields null. Otherwise the result is always a DorneRaResultsEventData.
     */
    public static DorneRaResultsEvent readFrom(c_2 node) {
        if (node == null) {
            return null;
        }

        final DorneRaResultsEventData model = new DorneRaResultsEventData();
        model.setSessionId(node.p("sessionId"));
        model.setOffsets(offsetsSerializer.deserialize(node,"offsets"));

        return model;
    }

    // list
    public static a fromList(List<DorneRaResultsEvent> value) {
        if (value == null) {
            return null;
        }

        g_2 node = com.dralanor.scratch.a.e().a();

        for (DorneRaResultsEvent request : value) {
            node.b(toNode(request));
        }
        return node;
    }

    @Override
    public DorneRaResultsEvent mapObject(f_2 jsonDocument) {
        return readFrom(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaResultsEvent value) {
        return toNode(value).toString();
    }

    /**
     * Null in gives null out, and an empty array gives an empty list. The result is unmodifiable.
     */
    public static List<DorneRaResultsEvent> toList(a node) {
        if (node == null) {
            return null;
        }
        List<DorneRaResultsEvent> value = new ArrayList<>();
        int size = node.size();
        for (int i = 0; i < size; i++) {
            value.add(readFrom(node.a(i)));
        }

        return Collections.unmodifiableList(value);
    }

    public static class DorneRaResultsEventListSerializer extends e_2<List<DorneRaResultsEvent>> {

        @Override
        public List<DorneRaResultsEvent> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaResultsEvent> value) {
            return fromList(value).toString();
        }
    }
}

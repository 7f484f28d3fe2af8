package e.a.d.g0.r2.dornera;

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
 * Maps DorneRaEvent with no fields on the wire: writing adds nothing to target, and reading
 * ignores the node's content.
 */
public class DorneRaEventMapper extends e_2<DorneRaEvent> {
    public static c_2 toNode(DorneRaEvent dorneRaEvent) {
        return writeTo(dorneRaEvent, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(DorneRaEvent dorneRaEvent, h_2 target) {
        l_2.e(target);

        if (dorneRaEvent == null) {
            return null;
        }

        // Returns target without writing to it, so every event of any implementation gives the
        // same node.
        return target;
    }

    public static DorneRaEvent fromNode(c_2 source) {
        if (source == null) {
            return null;
        }

        // Every non-null node becomes a new DorneRaDataEvent, so other DorneRaEvent types do
        // not survive a round trip.
        DorneRaDataEvent dorneRaDataEvent = new DorneRaDataEvent();

        return dorneRaDataEvent;
    }

    /**
     * A null list gives null, and null elements pass on as null nodes.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<DorneRaEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (DorneRaEvent node : list) {
            array.b(toNode(node));
        }
        return array;
    }

    public static List<DorneRaEvent> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<DorneRaEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.a(i)));
        }
        // The result cannot be modified, and a null entry stays in place.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaEvent mapObject(f_2 jsonDocument) {
        return fromNode(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaEvent dorneRaEvent) {
        // Needs non-null input, because toNode returns null for null.
        return toNode(dorneRaEvent).toString();
    }

    public static class DorneRaEventListMapper extends e_2<List<DorneRaEvent>> {
        @Override
        public List<DorneRaEvent> mapObject(f_2 jsonDocument) {
            return DorneRaEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaEvent> dorneRaEvents) {
            return DorneRaEventMapper.fromList(dorneRaEvents).toString();
        }
    }
}

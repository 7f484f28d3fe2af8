package app.dornera.event;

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
 * Maps DorneRaAbortEvent with the keys "sessionId" and "reason". writeMap and fromMap must keep
 * the same key strings.
 */
public class ReasonEventMapper extends e_2<DorneRaAbortEvent> {

    public static c_2 toMap(DorneRaAbortEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(DorneRaAbortEvent pojo, h_2 map) {
        // This precedes the null check, so the map is passed here even for a null event.
        com.dralanor.scratch.c.l_2.e(map);

        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());
        map.t("reason", pojo.getReason());

        return map;
    }

    public static DorneRaAbortEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always yields a DorneRaAbortEventData instance.
        DorneRaAbortEventData pojo = new DorneRaAbortEventData();

        pojo.setSessionId(map.p("sessionId"));
        pojo.setReason(map.p("reason"));


        return pojo;
    }

    /**
     * Entries keep list order. A null item makes toMap return null, and that null is passed to
     * array.b.
     */
    public static a fromList(List<DorneRaAbortEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (DorneRaAbortEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array yields null. The returned list is unmodifiable.
     */
    public static List<DorneRaAbortEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<DorneRaAbortEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaAbortEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaAbortEvent DorneRaAbortEventData) {
        return toMap(DorneRaAbortEventData).toString();
    }

    public static class ListMapper extends e_2<List<DorneRaAbortEvent>> {
        @Override
        public List<DorneRaAbortEvent> mapObject(f_2 jsonDocument) {
            return ReasonEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaAbortEvent> DorneRaAbortEventDatas) {
            return ReasonEventMapper.fromList(DorneRaAbortEventDatas).toString();
        }
    }
}

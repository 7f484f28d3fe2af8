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
 * Maps StartEvent with the keys "sessionId", "requestId" and "referenceParticipantKey". writeMap
 * and fromMap must use identical strings.
 */
public class StartEventMapper extends e_2<StartEvent> {

    public static c_2 toMap(StartEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(StartEvent pojo, h_2 map) {
        // This comes before the null check, so it is applied to the map even for a null event.
        com.dralanor.scratch.c.l_2.e(map);

        // A null event yields null.
        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());
        map.t("requestId", pojo.getRequestId());
        map.t("referenceParticipantKey", pojo.getReferenceParticipantKey());

        return map;
    }

    public static StartEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always produces a StartEventImpl.
        StartEventImpl pojo = new StartEventImpl();

            pojo.setSessionId(map.p("sessionId"));
            pojo.setRequestId(map.p("requestId"));
            pojo.setReferenceParticipantKey(map.p("referenceParticipantKey"));


        return pojo;
    }

    /**
     * List order is kept. A null item makes toMap return null, and that null is passed to array.b.
     */
    public  static a fromList(List<StartEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (StartEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list.
     */
    public  static List<StartEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<StartEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public StartEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(StartEvent DorneRaDataEventStart) {
        return toMap(DorneRaDataEventStart).toString();
    }

    public static class ListMapper extends e_2<List<StartEvent>> {
        @Override
        public List<StartEvent> mapObject(f_2 jsonDocument) {
            return StartEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<StartEvent> DorneRaDataEventStarts) {
            return StartEventMapper.fromList(DorneRaDataEventStarts).toString();
        }
    }
}

package app.dornera.event;

import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;
import e.a.d.g0.r2.dornera.DorneRaProgressMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps ProgressEvent with the keys "sessionId" and "states". States pass through
 * DorneRaProgressMapper in both directions.
 */
public class ProgressEventMapper extends e_2<ProgressEvent> {

    public static c_2 toMap(ProgressEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(ProgressEvent pojo, h_2 map) {
        // This precedes the null check, so the map reaches it even when pojo is null.
        com.dralanor.scratch.c.l_2.e(map);

        // A null event yields null.
        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());
        map.m("states", DorneRaProgressMapper.fromList(pojo.getStates()));

        return map;
    }

    public static ProgressEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always creates a ProgressEventImpl.
        ProgressEventImpl pojo = new ProgressEventImpl();

            pojo.setSessionId(map.p("sessionId"));
            pojo.setStates(DorneRaProgressMapper.toList(map.f("states")));


        return pojo;
    }

    /**
     * Array order follows list order. A null item makes toMap return null, and that null is passed
     * to array.b.
     */
    public  static a fromList(List<ProgressEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ProgressEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list.
     */
    public static List<ProgressEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<ProgressEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public ProgressEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(ProgressEvent DorneRaDataEventProgress) {
        return toMap(DorneRaDataEventProgress).toString();
    }

    public static class ListMapper extends e_2<List<ProgressEvent>> {
        @Override
        public List<ProgressEvent> mapObject(f_2 jsonDocument) {
            return ProgressEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ProgressEvent> DorneRaDataEventProgresss) {
            return ProgressEventMapper.fromList(DorneRaDataEventProgresss).toString();
        }
    }
}

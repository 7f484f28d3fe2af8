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
 * Maps LeaveEvent with the single key "sessionId". fromMap must read the same key that writeMap
 * writes.
 */
public class LeaveEventMapper extends e_2<LeaveEvent> {

    public static c_2 toMap(LeaveEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(LeaveEvent pojo, h_2 map) {
        // This is applied to the map before the null check, even when pojo is null.
        com.dralanor.scratch.c.l_2.e(map);

        // A null event gives null rather than a map.
        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());

        return map;
    }

    public static LeaveEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always produces a LeaveEventImpl.
        LeaveEventImpl pojo = new LeaveEventImpl();

        pojo.setSessionId(map.p("sessionId"));


        return pojo;
    }

    public  static a fromList(List<LeaveEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (LeaveEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list with one element per
     * array entry, in order.
     */
    public  static List<LeaveEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<LeaveEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Delegates to fromMap, so a null map gives a null event.
     */
    @Override
    public LeaveEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(LeaveEvent DorneRaDataEventLeave) {
        return toMap(DorneRaDataEventLeave).toString();
    }

    public static class ListMapper extends e_2<List<LeaveEvent>> {
        @Override
        public List<LeaveEvent> mapObject(f_2 jsonDocument) {
            return LeaveEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<LeaveEvent> DorneRaDataEventLeaves) {
            return LeaveEventMapper.fromList(DorneRaDataEventLeaves).toString();
        }
    }
}

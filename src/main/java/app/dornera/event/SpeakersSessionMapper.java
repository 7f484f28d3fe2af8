package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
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
 * Maps DorneRaJoinEvent to and from a JSON map with the keys "sessionId" and "speakers".
 * writeMap and fromMap must use the same key strings.
 */
public class SpeakersSessionMapper extends e_2<DorneRaJoinEvent> {

    public static c_2 toMap(DorneRaJoinEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(DorneRaJoinEvent pojo, h_2 map) {
        // This runs before the null check, so it is applied to the map even when pojo is null.
        com.dralanor.scratch.c.l_2.e(map);

        // A null event yields null, not an empty map.
        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());
        map.m("speakers", DorneRaSpeakerMapper.fromList(pojo.getSpeakers()));

        return map;
    }

    public static DorneRaJoinEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always builds a DorneRaJoinEventData, whatever implementation was written.
        DorneRaJoinEventData pojo = new DorneRaJoinEventData();

            pojo.setSessionId(map.p("sessionId"));
            pojo.setSpeakers(DorneRaSpeakerMapper.toList(map.f("speakers")));


        return pojo;
    }

    public static a fromList(List<DorneRaJoinEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (DorneRaJoinEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order, empty
     * for an empty array.
     */
    public static List<DorneRaJoinEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<DorneRaJoinEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaJoinEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaJoinEvent DorneRaJoinEventData) {
        return toMap(DorneRaJoinEventData).toString();
    }

    public static class ListMapper extends e_2<List<DorneRaJoinEvent>> {
        @Override
        public List<DorneRaJoinEvent> mapObject(f_2 jsonDocument) {
            return SpeakersSessionMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaJoinEvent> DorneRaJoinEventDatas) {
            return SpeakersSessionMapper.fromList(DorneRaJoinEventDatas).toString();
        }
    }
}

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
 * Maps SpeakersEvent with the keys "sessionId" and "speakers". Speaker entries pass through
 * DorneRaSpeakerMapper in both directions.
 */
public class SpeakersEventMapper extends e_2<SpeakersEvent> {

    public static c_2 toMap(SpeakersEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(SpeakersEvent pojo, h_2 map) {
        // This is called before the null check, so the map is passed here even for a null event.
        com.dralanor.scratch.c.l_2.e(map);

        // A null event yields null, not an empty map.
        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());
        map.m("speakers", DorneRaSpeakerMapper.fromList(pojo.getSpeakers()));

        return map;
    }

    public static SpeakersEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always returns a SpeakersEventImpl.
        SpeakersEventImpl pojo = new SpeakersEventImpl();

            pojo.setSessionId(map.p("sessionId"));
            pojo.setSpeakers(DorneRaSpeakerMapper.toList(map.f("speakers")));


        return pojo;
    }

    /**
     * Array order follows list order. A null item makes toMap return null, and that null is passed
     * to array.b.
     */
    public  static a fromList(List<SpeakersEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (SpeakersEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list.
     */
    public  static List<SpeakersEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<SpeakersEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public SpeakersEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(SpeakersEvent DorneRaDataEventSpeakers) {
        return toMap(DorneRaDataEventSpeakers).toString();
    }

    public static class ListMapper extends e_2<List<SpeakersEvent>> {
        @Override
        public List<SpeakersEvent> mapObject(f_2 jsonDocument) {
            return SpeakersEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<SpeakersEvent> DorneRaDataEventSpeakerss) {
            return SpeakersEventMapper.fromList(DorneRaDataEventSpeakerss).toString();
        }
    }
}

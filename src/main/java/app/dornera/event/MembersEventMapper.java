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
 * Maps MembersEvent with the keys "sessionId" and "participants". The write and read sides must
 * keep the same keys.
 */
public class MembersEventMapper extends e_2<MembersEvent> {

    public static c_2 toMap(MembersEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeMap(MembersEvent pojo, h_2 map) {
        // This runs ahead of the null check, so the map reaches it even when pojo is null.
        com.dralanor.scratch.c.l_2.e(map);

        if (pojo == null) {
            return null;
        }

        map.t("sessionId", pojo.getSessionId());
        // Reads participants(), the interface's accessor without a get prefix.
        map.m("participants", com.dralanor.scratch.c.u.i.a.d(pojo.participants()));

        return map;
    }

    public static MembersEvent fromMap(c_2 map) {
        if (map == null) {
            return null;
        }

        // Decoding always creates a MembersEventImpl.
        MembersEventImpl pojo = new MembersEventImpl();

            pojo.setSessionId(map.p("sessionId"));
            pojo.setParticipants(com.dralanor.scratch.c.u.i.a.c(map.f("participants")));


        return pojo;
    }

    public  static a fromList(List<MembersEvent> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (MembersEvent item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise each entry is decoded, in order, into an unmodifiable
     * list.
     */
    public  static List<MembersEvent> toList(a array) {
        if (array == null) {
            return null;
        }

        List<MembersEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public MembersEvent mapObject(f_2 jsonDocument) {
        return fromMap(jsonDocument.a());
    }

    @Override
    public String objectToString(MembersEvent DorneRaDataEventMembers) {
        return toMap(DorneRaDataEventMembers).toString();
    }

    public static class ListMapper extends e_2<List<MembersEvent>> {
        @Override
        public List<MembersEvent> mapObject(f_2 jsonDocument) {
            return MembersEventMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<MembersEvent> DorneRaDataEventMemberss) {
            return MembersEventMapper.fromList(DorneRaDataEventMemberss).toString();
        }
    }
}

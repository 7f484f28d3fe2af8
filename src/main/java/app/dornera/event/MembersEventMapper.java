/*
 * Converts members events to and from JSON objects with a string under "sessionId" and a string
 * array under "participants", converted through JsonArrayConverters in both directions. fromMap
 * always builds a MembersEventImpl; the list helpers and ListMapper apply the single-object
 * methods per element, and mapObject and objectToString hook them into the body-mapper base class.
 */
package app.dornera.event;

import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MembersEventMapper extends AbstractBodyMapper<MembersEvent> {

    public static JsonObject toMap(MembersEvent pojo) {
        return writeMap(pojo, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeMap(MembersEvent pojo, MutableJsonObject map) {
        // A null map is checked first, even when pojo is null.
        com.dralanor.scratch.core.Validate.notNull(map);

        if (pojo == null) {
            return null;
        }

        map.setString("sessionId", pojo.getSessionId());
        // The key strings here must match those read in fromMap for a round trip to restore both
        // fields.
        map.setArray("participants", com.dralanor.scratch.json.util.JsonArrayConverters.fromStrings(pojo.participants()));

        return map;
    }

    public static MembersEvent fromMap(JsonObject map) {
        if (map == null) {
            return null;
        }

        MembersEventImpl pojo = new MembersEventImpl();

            pojo.setSessionId(map.getString("sessionId"));
            pojo.setParticipants(com.dralanor.scratch.json.util.JsonArrayConverters.toStrings(map.getArray("participants")));


        return pojo;
    }

    public  static JsonArray fromList(List<MembersEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (MembersEvent item : list) {
            // Each event becomes its own JSON object, in list order.
            array.addObject(toMap(item));
        }

        return array;
    }

    public  static List<MembersEvent> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<MembersEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromMap(array.getObject(i)));
        }

        // Returns a read-only list whose order matches the array; a null array yields null.
        return Collections.unmodifiableList(list);
    }

    @Override
    public MembersEvent mapObject(JsonDocument jsonDocument) {
        return fromMap(jsonDocument.getObject());
    }

    @Override
    public String objectToString(MembersEvent DorneRaDataEventMembers) {
        // The event must not be null: toMap returns null for it, and toString is then called on
        // that null.
        return toMap(DorneRaDataEventMembers).toString();
    }

    public static class ListMapper extends AbstractBodyMapper<List<MembersEvent>> {
        @Override
        public List<MembersEvent> mapObject(JsonDocument jsonDocument) {
            return MembersEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<MembersEvent> DorneRaDataEventMemberss) {
            return MembersEventMapper.fromList(DorneRaDataEventMemberss).toString();
        }
    }
}

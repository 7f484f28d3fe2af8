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
 * Maps DorneRaEventItem under eight keys. writeTo and fromNode must use the same key strings.
 */
public class DorneRaEventItemMapper extends e_2<DorneRaEventItem> {
    public static c_2 toNode(DorneRaEventItem dorneRaEventItem) {
        return writeTo(dorneRaEventItem, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(DorneRaEventItem dorneRaEventItem, h_2 target) {
        // Runs before the null check, even for a null item.
        l_2.e(target);

        if (dorneRaEventItem == null) {
            return null;
        }

        target.t("key", dorneRaEventItem.key());
        // The three long fields use a on write and j on read, and replicationHash uses s and x.
        // Keep each pair matched when fields change.
        target.a("sortValue", dorneRaEventItem.getSortValue());
        target.a("lastModificationTime", dorneRaEventItem.getLastModificationTime());
        target.s("replicationHash", dorneRaEventItem.getReplicationHash());
        target.a("removedTime", dorneRaEventItem.getRemovedTime());
        // type is written by constant name. Every DorneRaEventType value equals its name, so
        // DorneRaEventType.fromValue accepts the same string.
        target.t("type", (dorneRaEventItem.type() != null) ? dorneRaEventItem.type().name() : null);
        // A null data gives a null node from DorneRaEventMapper.toNode. A non-null one gives a
        // node with no fields, since events carry none.
        target.u("data", DorneRaEventMapper.toNode(dorneRaEventItem.data()));
        target.t("creatorParticipantKey", dorneRaEventItem.getCreatorParticipantKey());

        return target;
    }

    public static DorneRaEventItem fromNode(c_2 source) {
        if (source == null) {
            return null;
        }

        DorneRaEventItemImpl dorneRaEventItem = new DorneRaEventItemImpl();

        dorneRaEventItem.setKey(source.p("key"));
        dorneRaEventItem.setSortValue(source.j("sortValue"));
        dorneRaEventItem.setLastModificationTime(source.j("lastModificationTime"));
        dorneRaEventItem.setReplicationHash(source.x("replicationHash"));
        dorneRaEventItem.setRemovedTime(source.j("removedTime"));
        // The type is read with values() rather than fromValue, so the UNSUPPORTED fallback of
        // fromValue does not apply here.
        dorneRaEventItem.setType(com.dralanor.scratch.c.f_2.a(DorneRaEventType.values(), source.y("type")));
        // Any data node read back becomes a DorneRaDataEvent, whatever event type was written.
        dorneRaEventItem.setData(DorneRaEventMapper.fromNode(source.g("data")));
        dorneRaEventItem.setCreatorParticipantKey(source.p("creatorParticipantKey"));

        return dorneRaEventItem;
    }

    /**
     * A null list gives null, and null elements pass on as null nodes.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<DorneRaEventItem> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (DorneRaEventItem node : list) {
            array.b(toNode(node));
        }
        return array;
    }

    public static List<DorneRaEventItem> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<DorneRaEventItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.a(i)));
        }
        // The result cannot be modified, and null nodes become null entries.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaEventItem mapObject(f_2 jsonDocument) {
        return fromNode(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaEventItem dorneRaEventItem) {
        // Needs non-null input: toNode returns null for null, and toString would then throw.
        return toNode(dorneRaEventItem).toString();
    }

    public static class DorneRaEventItemListMapper extends e_2<List<DorneRaEventItem>> {
        @Override
        public List<DorneRaEventItem> mapObject(f_2 jsonDocument) {
            return DorneRaEventItemMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaEventItem> dorneRaEventItems) {
            return DorneRaEventItemMapper.fromList(dorneRaEventItems).toString();
        }
    }
}

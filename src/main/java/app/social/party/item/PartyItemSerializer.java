package app.social.party.item;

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
 * Converts PartyItem to and from JSON maps using the five keys every party item shares. writeItem
 * and readItem must use the same key names.
 */
public class PartyItemSerializer extends e_2<PartyItem> {
    public static c_2 toMap(PartyItem partyItem) {
        h_2 mutableJsonObject = com.dralanor.scratch.a.e().b();
        return writeItem(partyItem, mutableJsonObject);
    }

    /**
     * Fills the caller's json and returns it. When item is null, nothing is written and null is
     * returned.
     */
    public static c_2 writeItem(PartyItem item, h_2 json) {
        // Runs before the null check, so it applies even when item is null.
        l_2.e(json);

        if (item == null)
            return null;

        json.t("key", item.key());
        json.a("sortValue", item.getSortValue());
        json.a("lastModificationTime", item.getLastModificationTime());
        json.s("replicationHash", item.getReplicationHash());
        json.a("removedTime", item.getRemovedTime());
        return json;
    }

    /**
     * Returns null for a null map. The result is always a ContainerItemImpl, whatever type was
     * written.
     */
    public static PartyItem readItem(c_2 json) {
        if (json == null)
            return null;

        ContainerItemImpl item = new ContainerItemImpl();
        item.setKey(json.p("key"));
        item.setSortValue(json.j("sortValue"));
        item.setLastModificationTime(json.j("lastModificationTime"));
        item.setReplicationHash(json.x("replicationHash"));
        item.setRemovedTime(json.j("removedTime"));
        return item;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<PartyItem> list) {
        if (list == null)
            return null;

        g_2 array = com.dralanor.scratch.a.e().a();
        for (PartyItem item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null, and an empty one gives an empty unmodifiable list. Entries keep the
     * array's order.
     */
    public static List<PartyItem> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null)
            return null;

        List<PartyItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.a(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public PartyItem mapObject(f_2 jsonDocument) {
        return readItem(jsonDocument.a());
    }

    @Override
    public String objectToString(PartyItem object) {
        // object must be non-null: toMap returns null for null, and calling toString on that
        // throws NullPointerException.
        return toMap(object).toString();
    }

    public static class PartyItemListSerializer extends e_2<List<PartyItem>> {
        @Override
        public List<PartyItem> mapObject(f_2 jsonDocument) {
            return PartyItemSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PartyItem> items) {
            return PartyItemSerializer.fromList(items).toString();
        }
    }
}

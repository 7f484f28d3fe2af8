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
 * Same layout as PartyItemSerializer plus type, name and senderInfo for StickerItem. The first
 * five keys must stay in step with that class.
 */
public class TypedPartyItemSerializer extends e_2<StickerItem> {
    public static c_2 toMap(StickerItem partyItem) {
        h_2 mutableJsonObject = com.dralanor.scratch.a.e().b();
        return writeItem(partyItem, mutableJsonObject);
    }

    public static c_2 writeItem(StickerItem item, h_2 json) {
        l_2.e(json);

        if (item == null)
            return null;

        json.t("key", item.key());
        json.a("sortValue", item.getSortValue());
        json.a("lastModificationTime", item.getLastModificationTime());
        json.s("replicationHash", item.getReplicationHash());
        json.a("removedTime", item.getRemovedTime());

        // Writes the constant name, such as "POOP", not getValue() ("poop"). A null type is
        // written as null, so readers must expect either the name form or null.
        json.t("type", item.type() != null ? item.type().name() : null);
        json.t("name", item.name());
        // The nested sender object is laid out by ParticipantSerializer, and readItem reads it
        // back under the same key.
        json.u("senderInfo", ParticipantSerializer.toMap(item.getSenderInfo()));
        return json;
    }

    public static StickerItem readItem(c_2 json) {
        if (json == null)
            return null;

        StickerItemImpl item = new StickerItemImpl();
        item.setKey(json.p("key"));
        item.setSortValue(json.j("sortValue"));
        item.setLastModificationTime(json.j("lastModificationTime"));
        item.setReplicationHash(json.x("replicationHash"));
        item.setRemovedTime(json.j("removedTime"));

        // The lookup is given StickerType.values(), and the stored text is the name() written by
        // writeItem.
        item.setType(com.dralanor.scratch.c.f_2.a(StickerInfo.StickerType.values(), json.y("type")));
        item.setName(json.p("name"));

        item.setSenderInfo(ParticipantSerializer.fromMap(json.g("senderInfo")));

        return item;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<StickerItem> list) {
        if (list == null)
            return null;

        g_2 array = com.dralanor.scratch.a.e().a();
        for (StickerItem item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<StickerItem> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null)
            return null;

        List<StickerItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.a(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public StickerItem mapObject(f_2 jsonDocument) {
        return readItem(jsonDocument.a());
    }

    @Override
    public String objectToString(StickerItem object) {
        // object must be non-null, because toMap returns null for null.
        return toMap(object).toString();
    }

    public static class TypedPartyItemListSerializer extends e_2<List<StickerItem>> {
        @Override
        public List<StickerItem> mapObject(f_2 jsonDocument) {
            return TypedPartyItemSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<StickerItem> items) {
            return TypedPartyItemSerializer.fromList(items).toString();
        }
    }
}

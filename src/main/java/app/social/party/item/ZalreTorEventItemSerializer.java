package app.social.party.item;

import com.misalia.shared.model.serializer.MapSerializer;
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
 * JSON mapping for ZalreTorEventItemInfo: the five common party item keys plus type,
 * event_properties, creatorParticipantKey and creatorInfo. Reading always yields a
 * ZalreTorEventItem.
 */
public class ZalreTorEventItemSerializer extends e_2<ZalreTorEventItemInfo> {

    private static MapSerializer eventPropertiesSerializer = new MapSerializer();

    public static c_2 toMap(ZalreTorEventItemInfo partyItem) {
        h_2 mutableJsonObject = com.dralanor.scratch.a.e().b();
        return writeItem(partyItem, mutableJsonObject);
    }

    public static c_2 writeItem(ZalreTorEventItemInfo finalItem, h_2 json) {
        // Runs before the null check, so it applies even when finalItem is null.
        l_2.e(json);

        if (finalItem == null) {
            return null;
        }

        json.t("key", finalItem.key());
        json.a("sortValue", finalItem.getSortValue());
        json.a("lastModificationTime", finalItem.getLastModificationTime());
        json.s("replicationHash", finalItem.getReplicationHash());
        json.a("removedTime", finalItem.getRemovedTime());
        json.t("type", finalItem.type());
        // The property map goes under the snake-case key "event_properties", unlike every other
        // key here. readItem uses the same key, so the two must change together.
        eventPropertiesSerializer.serialize(json, "event_properties", finalItem.data());
        json.t("creatorParticipantKey", finalItem.getCreatorParticipantKey());
        json.u("creatorInfo", ParticipantSerializer.toMap(finalItem.getCreatorInfo()));
        return json;
    }

    public static ZalreTorEventItemInfo readItem(c_2 json) {
        if (json == null) {
            return null;
        }

        ZalreTorEventItem item = new ZalreTorEventItem();
        item.setKey(json.p("key"));
        item.setSortValue(json.j("sortValue"));
        item.setLastModificationTime(json.j("lastModificationTime"));
        item.setReplicationHash(json.x("replicationHash"));
        item.setRemovedTime(json.j("removedTime"));
        item.setType(json.p("type"));
        item.setEventProperties(eventPropertiesSerializer.deserialize(json, "event_properties"));
        item.setCreatorParticipantKey(json.p("creatorParticipantKey"));
        // Reads creatorInfo from its nested map through ParticipantSerializer, mirroring how
        // writeItem stores it.
        item.setCreatorInfo(ParticipantSerializer.fromMap(json.g("creatorInfo")));
        return item;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<ZalreTorEventItemInfo> list) {
        if (list == null)
            return null;

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ZalreTorEventItemInfo item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order.
     */
    public static List<ZalreTorEventItemInfo> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null)
            return null;

        List<ZalreTorEventItemInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.a(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public ZalreTorEventItemInfo mapObject(f_2 jsonDocument) {
        return readItem(jsonDocument.a());
    }

    @Override
    public String objectToString(ZalreTorEventItemInfo object) {
        return toMap(object).toString();
    }

    public static class ZalreTorEventItemListSerializer extends e_2<List<ZalreTorEventItemInfo>> {
        @Override
        public List<ZalreTorEventItemInfo> mapObject(f_2 jsonDocument) {
            return ZalreTorEventItemSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ZalreTorEventItemInfo> object) {
            // object must be non-null, because fromList returns null for a null list.
            return ZalreTorEventItemSerializer.fromList(object).toString();
        }
    }
}

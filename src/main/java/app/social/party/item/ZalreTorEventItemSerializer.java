/*
 * Single items pass through writeItem and readItem; toMap supplies a new object from the
 * configured JSON factory, and the list helpers loop over items. The instance methods and
 * ListSerializer adapt these helpers to AbstractBodyMapper. The event property map is handled by
 * one shared MapSerializer, working on the item object itself. The creator profile is nested under
 * creatorInfo through ParticipantSerializer.
 */
package app.social.party.item;

import com.misalia.shared.model.serializer.MapSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * JSON mapping for ZalreTorEventItemInfo: the five common party item keys plus type,
 * event_properties, creatorParticipantKey and creatorInfo. Reading always yields a
 * ZalreTorEventItem.
 */
public class ZalreTorEventItemSerializer extends AbstractBodyMapper<ZalreTorEventItemInfo> {

    /**
     * Shared across all calls. serialize and deserialize take the parent object and a key, rather
     * than producing a nested object.
     */
    private static MapSerializer eventPropertiesSerializer = new MapSerializer();

    public static JsonObject toMap(ZalreTorEventItemInfo partyItem) {
        MutableJsonObject mutableJsonObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeItem(partyItem, mutableJsonObject);
    }

    /**
     * json must be non-null, and that check runs before the item check. The map goes under
     * event_properties although the accessor is data(), so the JSON name differs from the Java
     * name.
     */
    public static JsonObject writeItem(ZalreTorEventItemInfo finalItem, MutableJsonObject json) {
        Validate.notNull(json);

        if (finalItem == null) {
            return null;
        }

        json.setString("key", finalItem.key());
        json.setLongValue("sortValue", finalItem.getSortValue());
        json.setLongValue("lastModificationTime", finalItem.getLastModificationTime());
        json.setIntValue("replicationHash", finalItem.getReplicationHash());
        json.setLongValue("removedTime", finalItem.getRemovedTime());
        json.setString("type", finalItem.type());
        eventPropertiesSerializer.serialize(json, "event_properties", finalItem.data());
        json.setString("creatorParticipantKey", finalItem.getCreatorParticipantKey());
        json.setObject("creatorInfo", ParticipantSerializer.toMap(finalItem.getCreatorInfo()));
        return json;
    }

    public static ZalreTorEventItemInfo readItem(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Mirrors writeItem: each key written there is read here into the matching setter, with
        // event_properties going to setEventProperties.
        ZalreTorEventItem item = new ZalreTorEventItem();
        item.setKey(json.getString("key"));
        item.setSortValue(json.getLongValue("sortValue"));
        item.setLastModificationTime(json.getLongValue("lastModificationTime"));
        item.setReplicationHash(json.getIntValue("replicationHash"));
        item.setRemovedTime(json.getLongValue("removedTime"));
        item.setType(json.getString("type"));
        item.setEventProperties(eventPropertiesSerializer.deserialize(json, "event_properties"));
        item.setCreatorParticipantKey(json.getString("creatorParticipantKey"));
        item.setCreatorInfo(ParticipantSerializer.fromMap(json.getObject("creatorInfo")));
        return item;
    }

    /**
     * Keeps list order, and each element gets its own new JSON object through toMap.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<ZalreTorEventItemInfo> list) {
        if (list == null)
            return null;

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ZalreTorEventItemInfo item : list) {
            array.addObject(toMap(item));
        }

        return array;
    }

    /**
     * Returns an unmodifiable list in array order. A null array gives null, and an empty array
     * gives an empty list.
     */
    public static List<ZalreTorEventItemInfo> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null)
            return null;

        List<ZalreTorEventItemInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.getObject(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public ZalreTorEventItemInfo mapObject(JsonDocument jsonDocument) {
        return readItem(jsonDocument.getObject());
    }

    /**
     * object must be non-null, since toMap returns null for null and toString is then called on
     * that result.
     */
    @Override
    public String objectToString(ZalreTorEventItemInfo object) {
        return toMap(object).toString();
    }

    /**
     * List form. The document must hold a JSON array, and objectToString needs a non-null list
     * because fromList returns null for null.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<ZalreTorEventItemInfo>> {
        @Override
        public List<ZalreTorEventItemInfo> mapObject(JsonDocument jsonDocument) {
            return ZalreTorEventItemSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ZalreTorEventItemInfo> object) {
            return ZalreTorEventItemSerializer.fromList(object).toString();
        }
    }
}

/*
 * Maps StickerItem to and from JSON: the five common party item keys, then type, name and a nested
 * senderInfo object. The type is stored as the StickerType constant name and read back by name
 * through EnumHelper, so renaming a constant changes which stored values can be read. Reading
 * always builds a StickerItemImpl. The list methods and ListSerializer wrap the single-item
 * helpers.
 */
package app.social.party.item;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypedPartyItemSerializer extends AbstractBodyMapper<StickerItem> {
    public static JsonObject toMap(StickerItem partyItem) {
        MutableJsonObject mutableJsonObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeItem(partyItem, mutableJsonObject);
    }

    /**
     * json must be non-null, and that check runs before the item check. A null item returns null
     * and leaves json unchanged.
     */
    public static JsonObject writeItem(StickerItem item, MutableJsonObject json) {
        Validate.notNull(json);

        if (item == null)
            return null;

        json.setString("key", item.key());
        json.setLongValue("sortValue", item.getSortValue());
        json.setLongValue("lastModificationTime", item.getLastModificationTime());
        json.setIntValue("replicationHash", item.getReplicationHash());
        json.setLongValue("removedTime", item.getRemovedTime());

        // Writes name(), such as POOP, not getValue(), such as poop. A null type writes a null
        // string.
        json.setString("type", item.type() != null ? item.type().name() : null);
        json.setString("name", item.name());
        json.setObject("senderInfo", ParticipantSerializer.toMap(item.getSenderInfo()));
        return json;
    }

    public static StickerItem readItem(JsonObject json) {
        if (json == null)
            return null;

        StickerItemImpl item = new StickerItemImpl();
        item.setKey(json.getString("key"));
        item.setSortValue(json.getLongValue("sortValue"));
        item.setLastModificationTime(json.getLongValue("lastModificationTime"));
        item.setReplicationHash(json.getIntValue("replicationHash"));
        item.setRemovedTime(json.getLongValue("removedTime"));

        // Looks up by constant name, matching what writeItem stores. A missing type becomes an
        // empty string, which matches none of POOP, CHAMPAGNE or MICROPHONE.
        item.setType(com.dralanor.scratch.core.EnumHelper.fromName(StickerInfo.StickerType.values(), json.getStringOrEmpty("type")));
        item.setName(json.getString("name"));

        // The sender profile is decoded by ParticipantSerializer, the same helper writeItem uses
        // for senderInfo.
        item.setSenderInfo(ParticipantSerializer.fromMap(json.getObject("senderInfo")));

        return item;
    }

    /**
     * Keeps list order, and each element gets its own new JSON object through toMap.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<StickerItem> list) {
        if (list == null)
            return null;

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (StickerItem item : list) {
            array.addObject(toMap(item));
        }

        return array;
    }

    /**
     * Returns an unmodifiable list in array order. A null array gives null.
     */
    public static List<StickerItem> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null)
            return null;

        List<StickerItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.getObject(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public StickerItem mapObject(JsonDocument jsonDocument) {
        return readItem(jsonDocument.getObject());
    }

    /**
     * object must be non-null, since toMap returns null for null and toString is then called on
     * that result.
     */
    @Override
    public String objectToString(StickerItem object) {
        return toMap(object).toString();
    }

    /**
     * List form. The document must hold a JSON array, and objectToString needs a non-null list
     * because fromList returns null for null.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<StickerItem>> {
        @Override
        public List<StickerItem> mapObject(JsonDocument jsonDocument) {
            return TypedPartyItemSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<StickerItem> items) {
            return TypedPartyItemSerializer.fromList(items).toString();
        }
    }
}

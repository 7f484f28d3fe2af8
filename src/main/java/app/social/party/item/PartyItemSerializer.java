/*
 * Maps the five common party item fields (key, sortValue, lastModificationTime, replicationHash,
 * removedTime) to and from JSON objects and arrays. Writing reads only PartyItem accessors, so a
 * subtype's extra data is not written. Reading always produces a ContainerItemImpl. The static
 * helpers do the work, and the instance methods plus ListSerializer wrap them as
 * AbstractBodyMapper.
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

public class PartyItemSerializer extends AbstractBodyMapper<PartyItem> {
    public static JsonObject toMap(PartyItem partyItem) {
        MutableJsonObject mutableJsonObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeItem(partyItem, mutableJsonObject);
    }

    /**
     * json must be non-null even when item is null, because that check comes first. Fields are
     * written onto the given object, so keys it already had stay unless one of these five
     * overwrites them.
     */
    public static JsonObject writeItem(PartyItem item, MutableJsonObject json) {
        Validate.notNull(json);

        if (item == null)
            return null;

        json.setString("key", item.key());
        json.setLongValue("sortValue", item.getSortValue());
        json.setLongValue("lastModificationTime", item.getLastModificationTime());
        json.setIntValue("replicationHash", item.getReplicationHash());
        json.setLongValue("removedTime", item.getRemovedTime());
        return json;
    }

    /**
     * Builds a fresh ContainerItemImpl on each call, filled from the library's typed getters under
     * the same keys writeItem uses.
     */
    public static PartyItem readItem(JsonObject json) {
        if (json == null)
            return null;

        ContainerItemImpl item = new ContainerItemImpl();
        item.setKey(json.getString("key"));
        item.setSortValue(json.getLongValue("sortValue"));
        item.setLastModificationTime(json.getLongValue("lastModificationTime"));
        item.setReplicationHash(json.getIntValue("replicationHash"));
        item.setRemovedTime(json.getLongValue("removedTime"));
        return item;
    }

    /**
     * Keeps list order; each element is converted into its own new JSON object through toMap.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<PartyItem> list) {
        if (list == null)
            return null;

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (PartyItem item : list) {
            array.addObject(toMap(item));
        }

        return array;
    }

    /**
     * Returns an unmodifiable list. If getObject yields null for an element, readItem returns
     * null, and null is stored at that position.
     */
    public static List<PartyItem> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null)
            return null;

        List<PartyItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.getObject(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public PartyItem mapObject(JsonDocument jsonDocument) {
        return readItem(jsonDocument.getObject());
    }

    /**
     * object must be non-null, since toMap returns null for null and toString is then called on
     * that result.
     */
    @Override
    public String objectToString(PartyItem object) {
        return toMap(object).toString();
    }

    /**
     * List form. The document must hold a JSON array, and objectToString needs a non-null list
     * because fromList returns null for null.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<PartyItem>> {
        @Override
        public List<PartyItem> mapObject(JsonDocument jsonDocument) {
            return PartyItemSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PartyItem> items) {
            return PartyItemSerializer.fromList(items).toString();
        }
    }
}

/*
 * Converts event items between objects and JSON objects. toNode makes a fresh object from the
 * ScratchConfiguration factory and fills it through writeTo. fromNode builds a
 * DorneRaEventItemImpl and sets each value from the node, and the nested data goes through
 * DorneRaEventMapper in both directions. fromList and toList apply these element by element. The
 * outer class and DorneRaEventItemListMapper hand a document's root object or root array to those
 * methods.
 */
package e.a.d.g0.r2.dornera;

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
 * Maps DorneRaEventItem under eight keys. writeTo and fromNode must use the same key strings.
 */
public class DorneRaEventItemMapper extends AbstractBodyMapper<DorneRaEventItem> {
    public static JsonObject toNode(DorneRaEventItem dorneRaEventItem) {
        return writeTo(dorneRaEventItem, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(DorneRaEventItem dorneRaEventItem, MutableJsonObject target) {
        // target is checked before the null-item return, so the check runs even when the item is
        // null.
        Validate.notNull(target);

        // For a null item, target is left untouched and null is returned, and toNode then discards
        // the fresh object it made.
        if (dorneRaEventItem == null) {
            return null;
        }

        target.setString("key", dorneRaEventItem.key());
        // The long and int values are primitives and are always written, so an unset value goes
        // out as 0.
        target.setLongValue("sortValue", dorneRaEventItem.getSortValue());
        target.setLongValue("lastModificationTime", dorneRaEventItem.getLastModificationTime());
        target.setIntValue("replicationHash", dorneRaEventItem.getReplicationHash());
        target.setLongValue("removedTime", dorneRaEventItem.getRemovedTime());
        // type is written by constant name. Every DorneRaEventType value equals its name, so
        // DorneRaEventType.fromValue accepts the same string.
        target.setString("type", (dorneRaEventItem.type() != null) ? dorneRaEventItem.type().name() : null);
        // A null data gives a null node from DorneRaEventMapper.toNode. A non-null one gives a
        // node with no fields, since events carry none.
        target.setObject("data", DorneRaEventMapper.toNode(dorneRaEventItem.data()));
        target.setString("creatorParticipantKey", dorneRaEventItem.getCreatorParticipantKey());

        return target;
    }

    public static DorneRaEventItem fromNode(JsonObject source) {
        if (source == null) {
            return null;
        }

        DorneRaEventItemImpl dorneRaEventItem = new DorneRaEventItemImpl();

        dorneRaEventItem.setKey(source.getString("key"));
        dorneRaEventItem.setSortValue(source.getLongValue("sortValue"));
        dorneRaEventItem.setLastModificationTime(source.getLongValue("lastModificationTime"));
        dorneRaEventItem.setReplicationHash(source.getIntValue("replicationHash"));
        dorneRaEventItem.setRemovedTime(source.getLongValue("removedTime"));
        // type is read with EnumHelper.fromName over the constant names, not with
        // DorneRaEventType.fromValue, so the UNSUPPORTED fallback of fromValue is not used on this
        // path.
        dorneRaEventItem.setType(com.dralanor.scratch.core.EnumHelper.fromName(DorneRaEventType.values(), source.getStringOrEmpty("type")));
        // Any data node read back becomes a DorneRaDataEvent, whatever event type was written.
        dorneRaEventItem.setData(DorneRaEventMapper.fromNode(source.getObject("data")));
        dorneRaEventItem.setCreatorParticipantKey(source.getString("creatorParticipantKey"));

        return dorneRaEventItem;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaEventItem> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaEventItem node : list) {
            // A null element makes toNode return null, and that null is what gets added to the
            // array.
            array.addObject(toNode(node));
        }
        return array;
    }

    public static List<DorneRaEventItem> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DorneRaEventItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.getObject(i)));
        }
        // The list cannot be modified, and a null array element stays a null entry at its index.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaEventItem mapObject(JsonDocument jsonDocument) {
        return fromNode(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaEventItem dorneRaEventItem) {
        // Needs a non-null item, since toNode returns null for null and toString is then called on
        // that result.
        return toNode(dorneRaEventItem).toString();
    }

    public static class DorneRaEventItemListMapper extends AbstractBodyMapper<List<DorneRaEventItem>> {
        @Override
        public List<DorneRaEventItem> mapObject(JsonDocument jsonDocument) {
            return DorneRaEventItemMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaEventItem> dorneRaEventItems) {
            // Needs a non-null list, since fromList returns null for null before toString is
            // called.
            return DorneRaEventItemMapper.fromList(dorneRaEventItems).toString();
        }
    }
}

/*
 * Maps reaction items to and from scratch JSON objects, one key per field, and serves as an HTTP
 * body mapper for one item or, via ListSerializer, a list. serialize takes a fresh object from the
 * configured JSON factory and fills it in serializeInto, while deserialize builds a
 * ReactionItemImpl through its setters. The shape travels as its enum constant name and is looked
 * up again by name.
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

public class ReactionItemSerializer extends AbstractBodyMapper<ReactionItem> {

    public static JsonObject serialize(ReactionItem model) {
        return serializeInto(model, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(ReactionItem model, MutableJsonObject target) {
        // The target is validated before the model null check, so a null target fails even for a
        // null model; a null model writes nothing and returns null.
        Validate.notNull(target);

        if (model == null) {
            return null;
        }

        target.setString("key", model.key());
        target.setLongValue("sortValue", model.getSortValue());
        target.setLongValue("lastModificationTime", model.getLastModificationTime());
        // replicationHash and count use int-typed keys while the times and sort value use long
        // ones; deserialize reads each back with the matching typed getter.
        target.setIntValue("replicationHash", model.getReplicationHash());
        target.setLongValue("removedTime", model.getRemovedTime());
        target.setIntValue("count", model.getCount());
        target.setDoubleValue("scale", model.getScale());
        target.setString("participantKey", model.getParticipantKey());
        // Name of the constant, e.g. HEART, or null when no shape is set.
        target.setString("shape", model.getShape() != null ? model.getShape().name() : null);

        return target;
    }

    /**
     * A null source gives null; any other input yields a new ReactionItemImpl whose fields come
     * from the same keys serializeInto writes.
     */
    public static ReactionItem deserialize(JsonObject source) {
        if (source == null) {
            return null;
        }

        ReactionItemImpl model = new ReactionItemImpl();
        model.setKey(source.getString("key"));
        model.setSortValue(source.getLongValue("sortValue"));
        model.setLastModificationTime(source.getLongValue("lastModificationTime"));
        model.setReplicationHash(source.getIntValue("replicationHash"));
        model.setRemovedTime(source.getLongValue("removedTime"));
        model.setCount(source.getIntValue("count"));
        model.setScale(source.getDoubleValue("scale"));
        model.setParticipantKey(source.getString("participantKey"));
        model.setShape(com.dralanor.scratch.core.EnumHelper.fromName(ReactionShape.values(), source.getStringOrEmpty("shape")));

        return model;
    }

    /**
     * A null list gives null; items are serialized in list order into a fresh array made by the
     * factory's create2.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<ReactionItem> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ReactionItem model : list) {
            array.addObject(ReactionItemSerializer.serialize(model));
        }

        return array;
    }

    public static List<ReactionItem> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<ReactionItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(ReactionItemSerializer.deserialize(array.getObject(i)));
        }

        // Read-only result; an empty array gives an empty read-only list.
        return Collections.unmodifiableList(list);
    }

    @Override
    public ReactionItem mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(ReactionItem model) {
        return serialize(model).toString();
    }

    /**
     * Body mapper for lists that expects an array at the document root and delegates to toList and
     * fromList.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<ReactionItem>> {
        @Override
        public List<ReactionItem> mapObject(JsonDocument jsonDocument) {
            return ReactionItemSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ReactionItem> list) {
            return ReactionItemSerializer.fromList(list).toString();
        }
    }
}

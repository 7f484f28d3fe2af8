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
 * Converts ReactionItem to and from the JSON types; the key names in serializeInto and deserialize
 * must stay identical.
 */
public class ReactionItemSerializer extends e_2<ReactionItem> {

    public static c_2 serialize(ReactionItem model) {
        return serializeInto(model, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(ReactionItem model, h_2 target) {
        l_2.e(target);

        if (model == null) {
            return null;
        }

        target.t("key", model.key());
        target.a("sortValue", model.getSortValue());
        target.a("lastModificationTime", model.getLastModificationTime());
        target.s("replicationHash", model.getReplicationHash());
        target.a("removedTime", model.getRemovedTime());
        target.s("count", model.getCount());
        target.r("scale", model.getScale());
        target.t("participantKey", model.getParticipantKey());
        // Shape travels as its constant name, or null when unset, so renaming a ReactionShape
        // constant changes the stored string.
        target.t("shape", model.getShape() != null ? model.getShape().name() : null);

        return target;
    }

    public static ReactionItem deserialize(c_2 source) {
        if (source == null) {
            return null;
        }

        // Always yields a ReactionItemImpl, whatever implementation was serialized.
        ReactionItemImpl model = new ReactionItemImpl();
        model.setKey(source.p("key"));
        model.setSortValue(source.j("sortValue"));
        model.setLastModificationTime(source.j("lastModificationTime"));
        model.setReplicationHash(source.x("replicationHash"));
        model.setRemovedTime(source.j("removedTime"));
        model.setCount(source.x("count"));
        model.setScale(source.q("scale"));
        model.setParticipantKey(source.p("participantKey"));
        model.setShape(com.dralanor.scratch.c.f_2.a(ReactionShape.values(), source.y("shape")));

        return model;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<ReactionItem> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ReactionItem model : list) {
            array.b(ReactionItemSerializer.serialize(model));
        }

        return array;
    }

    /**
     * A null array gives null and an empty array gives an empty list; the result is unmodifiable
     * and keeps the array order.
     */
    public static List<ReactionItem> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<ReactionItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(ReactionItemSerializer.deserialize(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public ReactionItem mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(ReactionItem model) {
        return serialize(model).toString();
    }

    public static class ReactionItemListSerializer extends e_2<List<ReactionItem>> {
        @Override
        public List<ReactionItem> mapObject(f_2 jsonDocument) {
            return ReactionItemSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ReactionItem> list) {
            return ReactionItemSerializer.fromList(list).toString();
        }
    }
}

package app.social.party.item;

import com.misalia.shared.model.serializer.ColorSerializer;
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
 * JSON mapping for ReactionBatch. Shape is stored by enum name and color through ColorSerializer.
 */
public class ReactionBatchSerializer extends e_2<ReactionBatch> {

    private static ColorSerializer colorSerializer = new ColorSerializer();

    public static c_2 serialize(final ReactionBatch item) {
        final h_2 itemObject = com.dralanor.scratch.a.e().b();
        return serializeTo(item, itemObject);
    }

    /**
     * A null item returns null and writes nothing into itemObject.
     */
    public static c_2 serializeTo(final ReactionBatch item, final h_2 itemObject) {
        l_2.e(itemObject);

        if (item == null) {
            return null;
        }

        // Written as the enum constant name, or null when unset. Renaming a ReactionShape constant
        // changes the stored text.
        itemObject.t("shape", item.getShape() != null ? item.getShape().name() : null);
        itemObject.s("count", item.getCount());
        itemObject.r("scale", item.getScale());
        colorSerializer.serialize(itemObject, "color", item.getColor());

        return itemObject;
    }

    /**
     * Always builds a ReactionBatchImpl. The keys read here must match those written in
     * serializeTo.
     */
    public static ReactionBatch deserialize(final c_2 itemObject) {
        if (itemObject == null) {
            return null;
        }

        ReactionBatchImpl item = new ReactionBatchImpl();
        // Shape is looked up among ReactionShape.values() by its stored text, so that text must
        // match a constant name.
        item.setShape(com.dralanor.scratch.c.f_2.a(ReactionShape.values(), itemObject.y("shape")));
        item.setCount(itemObject.x("count"));
        item.setScale(itemObject.q("scale"));
        item.setColor(colorSerializer.deserialize(itemObject, "color"));
        return item;
    }

    /**
     * A null list gives null. Entries keep their order, and a null batch is serialized as null.
     */
    public static com.dralanor.scratch.c.u.a fromList(final List<ReactionBatch> list) {
        if (list == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (ReactionBatch batch : list) {
            array.b(serialize(batch));
        }
        return array;
    }

    /**
     * Returns an unmodifiable list in array order, or null for a null array. An entry read as null
     * becomes a null element.
     */
    public static List<ReactionBatch> toList(final com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }
        List<ReactionBatch> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            final c_2 object = array.a(i);
            final ReactionBatch batch = deserialize(object);
            list.add(batch);
        }
        return Collections.unmodifiableList(list);
    }


    @Override
    public ReactionBatch mapObject(final f_2 document) {
        return deserialize(document.a());
    }

    @Override
    public String objectToString(final ReactionBatch item) {
        return serialize(item).toString();
    }

    public static class ReactionBatchListSerializer extends e_2<List<ReactionBatch>> {
        @Override
        public List<ReactionBatch> mapObject(final f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(final List<ReactionBatch> object) {
            return fromList(object).toString();
        }
    }


}

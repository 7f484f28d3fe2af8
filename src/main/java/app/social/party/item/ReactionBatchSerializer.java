/*
 * Maps ReactionBatch values to and from JSON objects with shape, count, scale and color fields,
 * and lists of them to and from JSON arrays. Shape travels as its enum constant name, and color is
 * delegated to a shared ColorSerializer. Reading a non-null object yields a ReactionBatchImpl. The
 * body-mapper overrides and the nested ListSerializer send whole documents through these static
 * helpers.
 */
package app.social.party.item;

import com.misalia.shared.model.serializer.ColorSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactionBatchSerializer extends AbstractBodyMapper<ReactionBatch> {

    /**
     * One static instance handles the color field for every call.
     */
    private static ColorSerializer colorSerializer = new ColorSerializer();

    public static JsonObject serialize(final ReactionBatch item) {
        final MutableJsonObject itemObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return serializeTo(item, itemObject);
    }

    public static JsonObject serializeTo(final ReactionBatch item, final MutableJsonObject itemObject) {
        Validate.notNull(itemObject);

        if (item == null) {
            return null;
        }

        // Writes the constant's name, or null when shape is absent.
        itemObject.setString("shape", item.getShape() != null ? item.getShape().name() : null);
        itemObject.setIntValue("count", item.getCount());
        itemObject.setDoubleValue("scale", item.getScale());
        // The color serializer writes the "color" key into itemObject itself.
        colorSerializer.serialize(itemObject, "color", item.getColor());

        return itemObject;
    }

    public static ReactionBatch deserialize(final JsonObject itemObject) {
        if (itemObject == null) {
            return null;
        }

        ReactionBatchImpl item = new ReactionBatchImpl();
        // Resolves the string against ReactionShape.values() by constant name, matching how
        // serializeTo writes shape.
        item.setShape(com.dralanor.scratch.core.EnumHelper.fromName(ReactionShape.values(), itemObject.getStringOrEmpty("shape")));
        item.setCount(itemObject.getIntValue("count"));
        item.setScale(itemObject.getDoubleValue("scale"));
        item.setColor(colorSerializer.deserialize(itemObject, "color"));
        return item;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(final List<ReactionBatch> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ReactionBatch batch : list) {
            // serialize returns null for a null element, and addObject receives that null.
            array.addObject(serialize(batch));
        }
        return array;
    }

    public static List<ReactionBatch> toList(final com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }
        List<ReactionBatch> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            final JsonObject object = array.getObject(i);
            final ReactionBatch batch = deserialize(object);
            list.add(batch);
        }
        // The list keeps array order and cannot be modified.
        return Collections.unmodifiableList(list);
    }


    @Override
    public ReactionBatch mapObject(final JsonDocument document) {
        return deserialize(document.getObject());
    }

    @Override
    public String objectToString(final ReactionBatch item) {
        return serialize(item).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<ReactionBatch>> {
        @Override
        public List<ReactionBatch> mapObject(final JsonDocument document) {
            // Expects the document root to be an array.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(final List<ReactionBatch> object) {
            return fromList(object).toString();
        }
    }


}

/*
 * Converts SellableSticker values to and from scratch JSON objects with four keys: styleInfo,
 * price, emoji and thumbnail. It is also the HTTP body mapper for one sticker and, through
 * ListSerializer, for a list. The nested style info goes through StickerInfoSerializer2, price
 * travels as a double, and deserialize builds a SellableStickerImpl through its setters.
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

public class StyleReactionSerializer extends AbstractBodyMapper<SellableSticker> {

    public static JsonObject serialize(SellableSticker model) {
        return serializeInto(model, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(SellableSticker model, MutableJsonObject target) {
        // The target is checked before the model, so a null target fails even when the model is
        // null; a null model writes nothing and returns null.
        Validate.notNull(target);

        if (model == null) {
            return null;
        }

        // Nested object produced by StickerInfoSerializer2 from the style info; deserialize reads
        // it back from the same key.
        target.setObject("styleInfo", StickerInfoSerializer2.serialize(model.getStyleInfo()));
        target.setDoubleValue("price", model.price());
        target.setString("emoji", model.getEmoji());
        target.setString("thumbnail", model.getThumbnail());

        return target;
    }

    /**
     * A null source gives null; otherwise a new SellableStickerImpl is filled from the four keys
     * serializeInto writes.
     */
    public static SellableSticker deserialize(JsonObject source) {
        if (source == null) {
            return null;
        }

        SellableStickerImpl model = new SellableStickerImpl();
        model.setStyleInfo(StickerInfoSerializer2.deserialize(source.getObject("styleInfo")));
        model.setPrice(source.getDoubleValue("price"));
        model.setEmoji(source.getString("emoji"));
        model.setThumbnail(source.getString("thumbnail"));

        return model;
    }

    /**
     * A null list gives null; stickers are serialized in list order into a fresh array made by the
     * factory's create2.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<SellableSticker> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (SellableSticker model : list) {
            array.addObject(StyleReactionSerializer.serialize(model));
        }

        return array;
    }

    public static List<SellableSticker> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<SellableSticker> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(StyleReactionSerializer.deserialize(array.getObject(i)));
        }

        // Read-only result; an empty array gives an empty read-only list.
        return Collections.unmodifiableList(list);
    }

    @Override
    public SellableSticker mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    /**
     * Needs a non-null model, since serialize returns null for null and toString is then called on
     * that result.
     */
    @Override
    public String objectToString(SellableSticker model) {
        return serialize(model).toString();
    }

    /**
     * Body mapper for lists that expects an array at the document root and delegates to toList and
     * fromList.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<SellableSticker>> {
        @Override
        public List<SellableSticker> mapObject(JsonDocument jsonDocument) {
            return StyleReactionSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<SellableSticker> list) {
            return StyleReactionSerializer.fromList(list).toString();
        }
    }
}

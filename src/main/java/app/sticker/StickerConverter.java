/*
 * Converts stickers between JSON objects and Sticker values, and lists of them between JSON arrays
 * and read-only lists. Writing goes through encode, which copies nine fields into a
 * caller-supplied mutable object. Reading goes through fromParseObject, which fills a fresh
 * StickerModel. The list helpers call these once per element, and the two mapper classes expose
 * the single-object and list forms as body mappers.
 */
package app.sticker;

import app.social.party.item.StickerInfo2;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerConverter extends AbstractBodyMapper<Sticker> {

    /**
     * Mapper for documents whose top level is an array of sticker objects; both directions
     * delegate to the outer class's static list helpers.
     */
    public static class StickerListConverter extends AbstractBodyMapper<List<Sticker>> {
        @Override
        public List<Sticker> mapObject(final JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(final List<Sticker> object) {
            return fromList(object).toString();
        }
    }

    /**
     * Encodes into a fresh object from the configured JSON factory; a null sticker gives null.
     */
    public static JsonObject toParseObject(final Sticker parseObject) {
        return encode(parseObject, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    /**
     * Writes into the given object and returns that same object, or returns null when the sticker
     * is null.
     */
    public static JsonObject encode(final Sticker object, final MutableJsonObject json) {
        Validate.notNull(json);
        if (object == null) {
            return null;
        }
        json.setString("objectId", object.getObjectId());
        json.setString("createdAt", object.getCreatedAt());
        json.setString("updatedAt", object.getUpdatedAt());
        json.setString("name", object.name());
        json.setString("version", object.version());
        // The style is written as its enum constant name, which fromParseObject matches against
        // StickerStyle.values(), so renaming a constant changes what is written and what is read
        // back.
        json.setString("style", object.style() != null ? object.style().name() : null);
        json.setString("thumbnail", object.getThumbnail());
        json.setDouble("price", object.price());
        json.setString("data", object.data());
        return json;
    }


    /**
     * Reads back each key that encode writes and passes it to the matching setter; a null object
     * gives null.
     */
    public static Sticker fromParseObject(final JsonObject json) {
        if (json == null) {
            return null;
        }
        // The result is always JsonArray StickerModel, so it compares unequal to any other Sticker
        // implementation.
        final StickerModel object = new StickerModel();
        object.setObjectId(json.getString("objectId"));

        object.setCreatedAt(json.getString("createdAt"));
        object.setUpdatedAt(json.getString("updatedAt"));

        object.setName(json.getString("name"));
        object.setVersion(json.getString("version"));
        object.setStyle(com.dralanor.scratch.core.EnumHelper.fromName(
                StickerInfo2.StickerStyle.values(), json.getStringOrEmpty("style")));
        object.setThumbnail(json.getString("thumbnail"));
        object.setPrice(json.getDouble("price"));
        object.setData(json.getString("data"));
        return object;

    }


    public static JsonArray fromList(final List<Sticker> list) {
        if (list == null) {
            return null;
        }
        final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (final Sticker item : list) {
            array.addObject(toParseObject(item));
        }

        return array;
    }

    /**
     * Builds one entry per array index in order, so the result has the array's size and keeps its
     * order.
     */
    public static List<Sticker> toList(final JsonArray list) {
        if (list == null) {
            return null;
        }
        final List<Sticker> array = new ArrayList<Sticker>();

        for (int i = 0; i < list.size(); i++) {
            array.add(fromParseObject(list.getObject(i)));
        }

        // The caller gets JsonArray read-only list, so adding or removing results throws.
        return Collections.unmodifiableList(array);

    }

    @Override
    public Sticker mapObject(final JsonDocument document) {
        return fromParseObject(document.getObject());
    }

    /**
     * Serialises through toParseObject, so the text carries the same nine keys that encode writes.
     */
    @Override
    public String objectToString(final Sticker object) {
        return toParseObject(object).toString();
    }

}

/*
 * Converts ContentIdentifier values to and from JSON objects that hold one "identifier" string,
 * and lists of them to and from JSON arrays. serialize takes a fresh object from the library's
 * JSON factory and fills it through serializeTo. Reading a non-null object yields a
 * SimpleContentIdentifier. The mapObject and objectToString overrides, and the nested
 * ListSerializer, send whole documents through these static helpers.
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

public class ContentIdentifierSerializer extends AbstractBodyMapper<ContentIdentifier> {

    public static JsonObject serialize(final ContentIdentifier item) {
        final MutableJsonObject itemObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return serializeTo(item, itemObject);
    }

    public static JsonObject serializeTo(final ContentIdentifier item, final MutableJsonObject itemObject) {
        Validate.notNull(itemObject);

        // itemObject is validated before item is checked, so a null target fails even when item is
        // null; a null item returns null and leaves the target untouched.
        if (item == null) {
            return null;
        }

        itemObject.setString("identifier", item.getIdentifier());

        return itemObject;
    }

    public static ContentIdentifier deserialize(final JsonObject itemObject) {
        if (itemObject == null) {
            return null;
        }

        SimpleContentIdentifier item = new SimpleContentIdentifier();
        item.setIdentifier(itemObject.getString("identifier"));
        return item;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(final List<ContentIdentifier> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ContentIdentifier item : list) {
            // serialize returns null for a null element, and addObject receives that null.
            array.addObject(serialize(item));
        }
        return array;
    }

    public static List<ContentIdentifier> toList(final com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }
        List<ContentIdentifier> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            final JsonObject object = array.getObject(i);
            final ContentIdentifier item = deserialize(object);
            list.add(item);
        }
        // Keeps array order and cannot be modified; a null object at an index becomes a null
        // entry.
        return Collections.unmodifiableList(list);
    }


    @Override
    public ContentIdentifier mapObject(final JsonDocument document) {
        return deserialize(document.getObject());
    }

    @Override
    public String objectToString(final ContentIdentifier item) {
        return serialize(item).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<ContentIdentifier>> {
        @Override
        public List<ContentIdentifier> mapObject(final JsonDocument document) {
            // Expects the document root to be an array.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(final List<ContentIdentifier> object) {
            return fromList(object).toString();
        }
    }


}

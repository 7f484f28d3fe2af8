/*
 * Maps QueueItemPart values to and from JSON objects with durationMs, queueItemKey, contentId,
 * sequence and uri fields, and lists of them to and from JSON arrays. The content identifier is
 * nested as its own object through ContentIdentifierSerializer. Reading a non-null object yields a
 * SimpleQueueItemPart. The body-mapper overrides and the nested ListSerializer send whole
 * documents through the same static helpers.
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

public class QueueItemPartSerializer extends AbstractBodyMapper<QueueItemPart> {

    public static JsonObject writeItem(final QueueItemPart item) {
        final MutableJsonObject itemObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return serializeTo(item, itemObject);
    }

    public static JsonObject serializeTo(final QueueItemPart item, final MutableJsonObject itemObject) {
        Validate.notNull(itemObject);

        // Runs after the Validate.e call on itemObject. A null item writes no fields.
        if (item == null) {
            return null;
        }

        // getDuration returns a boxed Long, which is written under the durationMs key.
        itemObject.setLong("durationMs", item.getDuration());
        itemObject.setString("queueItemKey", item.getQueueItemKey());
        // ContentIdentifierSerializer returns null for a null content id, so that null becomes the
        // nested value.
        itemObject.setObject("contentId", ContentIdentifierSerializer.serialize(item.getContentId()));
        itemObject.setIntValue("sequence", item.getSequence());
        itemObject.setString("uri", item.uri());

        return itemObject;
    }

    public static QueueItemPart deserialize(final JsonObject itemObject) {
        if (itemObject == null) {
            return null;
        }

        SimpleQueueItemPart item = new SimpleQueueItemPart();
        // Keys read here must match those written in serializeTo for a round trip to restore the
        // same part.
        item.setDurationMs(itemObject.getLong("durationMs"));
        item.setQueueItemKey(itemObject.getString("queueItemKey"));
        // ContentIdentifierSerializer.deserialize returns null for null input, which leaves the
        // content id null.
        item.setContentId(ContentIdentifierSerializer.deserialize(itemObject.getObject("contentId")));
        item.setSequence(itemObject.getIntValue("sequence"));
        item.setUri(itemObject.getString("uri"));
        return item;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(final List<QueueItemPart> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (QueueItemPart item : list) {
            // writeItem returns null for a null element, and addObject receives that null.
            array.addObject(writeItem(item));
        }
        return array;
    }

    public static List<QueueItemPart> toList(final com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }
        List<QueueItemPart> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            final JsonObject object = array.getObject(i);
            final QueueItemPart item = deserialize(object);
            list.add(item);
        }
        // The list keeps array order and cannot be modified.
        return Collections.unmodifiableList(list);
    }


    @Override
    public QueueItemPart mapObject(final JsonDocument document) {
        return deserialize(document.getObject());
    }

    @Override
    public String objectToString(final QueueItemPart item) {
        return writeItem(item).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<QueueItemPart>> {
        @Override
        public List<QueueItemPart> mapObject(final JsonDocument document) {
            // Expects the document root to be an array.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(final List<QueueItemPart> object) {
            return fromList(object).toString();
        }
    }



}

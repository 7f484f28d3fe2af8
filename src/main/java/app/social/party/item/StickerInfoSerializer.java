/*
 * Converts StickerInfo to and from JSON with nested styleInfo and senderInfo objects and an
 * optional data value. Style info goes through StickerInfoSerializer2 and the sender through
 * ParticipantSerializer. The Option goes through a shared StringOptionSerializer that writes and
 * reads the data key on the parent object. Reading always builds a StickerInfoData, and the list
 * and body-mapper methods wrap the single-item helpers.
 */
package app.social.party.item;

import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StickerInfoSerializer extends AbstractBodyMapper<StickerInfo> {
    /**
     * One shared instance serves every call. It takes the enclosing object and a key, rather than
     * producing a nested object.
     */
    private static StringOptionSerializer dataSerializer = new StringOptionSerializer();

    public static JsonObject toMap(StickerInfo partyItem) {
        MutableJsonObject mutableJsonObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeItem(partyItem, mutableJsonObject);
    }

    /**
     * json must be non-null, and that check runs before the item check. A null item returns null
     * without writing anything.
     */
    public static JsonObject writeItem(StickerInfo item, MutableJsonObject json) {
        Validate.notNull(json);
        if (item == null) {
            return null;
        } else {
            json.setObject("styleInfo", StickerInfoSerializer2.serialize(item.getStyleInfo()));
            json.setObject("senderInfo", ParticipantSerializer.toMap(item.getSenderInfo()));
            dataSerializer.serialize(json, "data", item.data());
            return json;
        }
    }

    public static StickerInfo readItem(JsonObject json) {
        if (json == null) {
            return null;
        } else {
            // Builds a new StickerInfoData on each call. Each part is decoded by the counterpart
            // of the helper that wrote it, under the same key.
            StickerInfoData item = new StickerInfoData();
            item.setStyleInfo(StickerInfoSerializer2.deserialize(json.getObject("styleInfo")));
            item.setSenderInfo(ParticipantSerializer.fromMap(json.getObject("senderInfo")));
            item.setData(dataSerializer.deserialize(json, "data"));
            return item;
        }
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<StickerInfo> list) {
        if (list == null) {
            return null;
        } else {
            MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
            // Raw iterator with a cast to StickerInfo. The output follows list order, and each
            // element gets its own new object through toMap.
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                StickerInfo item = (StickerInfo) iterator.next();
                array.addObject(toMap(item));
            }

            return array;
        }
    }

    public static List<StickerInfo> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        } else {
            // Returns an unmodifiable list in array order. A null array gives null.
            List<StickerInfo> list = new ArrayList();

            for (int i = 0; i < array.size(); ++i) {
                list.add(readItem(array.getObject(i)));
            }

            return Collections.unmodifiableList(list);
        }
    }

    @Override
    public StickerInfo mapObject(JsonDocument jsonDocument) {
        return readItem(jsonDocument.getObject());
    }

    /**
     * object must be non-null, since toMap returns null for null and toString is then called on
     * that result.
     */
    @Override
    public String objectToString(StickerInfo object) {
        return toMap(object).toString();
    }

    /**
     * List form. The document must hold a JSON array, and objectToString needs a non-null list
     * because fromList returns null for null.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<StickerInfo>> {
        public ListSerializer() {
        }

        @Override
        public List<StickerInfo> mapObject(JsonDocument jsonDocument) {
            return StickerInfoSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<StickerInfo> stickers) {
            return StickerInfoSerializer.fromList(stickers).toString();
        }
    }
}

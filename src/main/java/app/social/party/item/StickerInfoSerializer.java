package app.social.party.item;

import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * JSON mapping for StickerInfo under the keys styleInfo, senderInfo and data. Reading always
 * yields a StickerInfoData.
 */
public class StickerInfoSerializer extends e_2<StickerInfo> {
    /**
     * One instance is shared by every call. It writes and reads the optional data under the "data"
     * key.
     */
    private static StringOptionSerializer dataSerializer = new StringOptionSerializer();

    public static c_2 toMap(StickerInfo partyItem) {
        h_2 mutableJsonObject = com.dralanor.scratch.a.e().b();
        return writeItem(partyItem, mutableJsonObject);
    }

    public static c_2 writeItem(StickerInfo item, h_2 json) {
        // Runs before the null check, so it applies even when item is null. In that case nothing
        // is written and null is returned.
        l_2.e(json);
        if (item == null) {
            return null;
        } else {
            // Nested objects are delegated, so their layout is owned by StickerInfoSerializer2 and
            // ParticipantSerializer.
            json.u("styleInfo", StickerInfoSerializer2.serialize(item.getStyleInfo()));
            json.u("senderInfo", ParticipantSerializer.toMap(item.getSenderInfo()));
            dataSerializer.serialize(json, "data", item.data());
            return json;
        }
    }

    public static StickerInfo readItem(c_2 json) {
        if (json == null) {
            return null;
        } else {
            StickerInfoData item = new StickerInfoData();
            item.setStyleInfo(StickerInfoSerializer2.deserialize(json.g("styleInfo")));
            item.setSenderInfo(ParticipantSerializer.fromMap(json.g("senderInfo")));
            item.setData(dataSerializer.deserialize(json, "data"));
            return item;
        }
    }

    public static com.dralanor.scratch.c.u.a fromList(List<StickerInfo> list) {
        if (list == null) {
            return null;
        } else {
            g_2 array = com.dralanor.scratch.a.e().a();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                StickerInfo item = (StickerInfo) iterator.next();
                array.b(toMap(item));
            }

            return array;
        }
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in array order, with
     * one entry per element.
     */
    public static List<StickerInfo> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        } else {
            List<StickerInfo> list = new ArrayList();

            for (int i = 0; i < array.size(); ++i) {
                list.add(readItem(array.a(i)));
            }

            return Collections.unmodifiableList(list);
        }
    }

    @Override
    public StickerInfo mapObject(f_2 jsonDocument) {
        return readItem(jsonDocument.a());
    }

    @Override
    public String objectToString(StickerInfo object) {
        // object must be non-null: toMap returns null for null, and calling toString on that
        // throws NullPointerException.
        return toMap(object).toString();
    }

    public static class StickerInfoListSerializer extends e_2<List<StickerInfo>> {
        public StickerInfoListSerializer() {
        }

        @Override
        public List<StickerInfo> mapObject(f_2 jsonDocument) {
            return StickerInfoSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<StickerInfo> stickers) {
            return StickerInfoSerializer.fromList(stickers).toString();
        }
    }
}

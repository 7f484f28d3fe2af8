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

public class QueueItemPartSerializer extends e_2<QueueItemPart> {

    /**
     * Writes into a fresh JSON object and returns null for a null item.
     */
    public static c_2 writeItem(final QueueItemPart item) {
        final h_2 itemObject = com.dralanor.scratch.a.e().b();
        return serializeTo(item, itemObject);
    }

    public static c_2 serializeTo(final QueueItemPart item, final h_2 itemObject) {
        l_2.e(itemObject);

        // Runs after the l_2.e call on itemObject. A null item writes no fields.
        if (item == null) {
            return null;
        }

        itemObject.e("durationMs", item.getDuration());
        itemObject.t("queueItemKey", item.getQueueItemKey());
        // ContentIdentifierSerializer returns null for a null content id, so that value is what
        // gets stored.
        itemObject.u("contentId", ContentIdentifierSerializer.serialize(item.getContentId()));
        itemObject.s("sequence", item.getSequence());
        itemObject.t("uri", item.uri());

        return itemObject;
    }

    /**
     * Always builds a SimpleQueueItemPart. The keys read here must match those written in
     * serializeTo.
     */
    public static QueueItemPart deserialize(final c_2 itemObject) {
        if (itemObject == null) {
            return null;
        }

        SimpleQueueItemPart item = new SimpleQueueItemPart();
        item.setDurationMs(itemObject.d("durationMs"));
        item.setQueueItemKey(itemObject.p("queueItemKey"));
        item.setContentId(ContentIdentifierSerializer.deserialize(itemObject.g("contentId")));
        item.setSequence(itemObject.x("sequence"));
        item.setUri(itemObject.p("uri"));
        return item;
    }

    /**
     * A null list gives null, not an empty array. Each entry goes through writeItem, which yields
     * null for a null entry.
     */
    public static com.dralanor.scratch.c.u.a fromList(final List<QueueItemPart> list) {
        if (list == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (QueueItemPart item : list) {
            array.b(writeItem(item));
        }
        return array;
    }

    /**
     * Returns an unmodifiable list in array order, or null for a null array. An entry read as null
     * becomes a null element.
     */
    public static List<QueueItemPart> toList(final com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }
        List<QueueItemPart> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            final c_2 object = array.a(i);
            final QueueItemPart item = deserialize(object);
            list.add(item);
        }
        return Collections.unmodifiableList(list);
    }


    @Override
    public QueueItemPart mapObject(final f_2 document) {
        return deserialize(document.a());
    }

    @Override
    public String objectToString(final QueueItemPart item) {
        return writeItem(item).toString();
    }

    public static class QueueItemPartListSerializer extends e_2<List<QueueItemPart>> {
        @Override
        public List<QueueItemPart> mapObject(final f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(final List<QueueItemPart> object) {
            return fromList(object).toString();
        }
    }



}

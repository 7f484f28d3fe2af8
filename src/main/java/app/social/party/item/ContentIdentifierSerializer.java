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
 * JSON mapping for ContentIdentifier, with a single identifier field.
 */
public class ContentIdentifierSerializer extends e_2<ContentIdentifier> {

    public static c_2 serialize(final ContentIdentifier item) {
        final h_2 itemObject = com.dralanor.scratch.a.e().b();
        return serializeTo(item, itemObject);
    }

    /**
     * A null item returns null and writes nothing into itemObject.
     */
    public static c_2 serializeTo(final ContentIdentifier item, final h_2 itemObject) {
        l_2.e(itemObject);

        if (item == null) {
            return null;
        }

        itemObject.t("identifier", item.getIdentifier());

        return itemObject;
    }

    /**
     * Always builds a SimpleContentIdentifier. The key read here must match the one written in
     * serializeTo.
     */
    public static ContentIdentifier deserialize(final c_2 itemObject) {
        if (itemObject == null) {
            return null;
        }

        SimpleContentIdentifier item = new SimpleContentIdentifier();
        item.setIdentifier(itemObject.p("identifier"));
        return item;
    }

    /**
     * A null list gives null. Otherwise entries keep their order, and a null entry is serialized
     * as null.
     */
    public static com.dralanor.scratch.c.u.a fromList(final List<ContentIdentifier> list) {
        if (list == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (ContentIdentifier item : list) {
            array.b(serialize(item));
        }
        return array;
    }

    /**
     * Returns an unmodifiable list in array order, or null for a null array.
     */
    public static List<ContentIdentifier> toList(final com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }
        List<ContentIdentifier> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            final c_2 object = array.a(i);
            final ContentIdentifier item = deserialize(object);
            list.add(item);
        }
        return Collections.unmodifiableList(list);
    }


    @Override
    public ContentIdentifier mapObject(final f_2 document) {
        return deserialize(document.a());
    }

    @Override
    public String objectToString(final ContentIdentifier item) {
        return serialize(item).toString();
    }

    public static class ContentIdentifierListSerializer extends e_2<List<ContentIdentifier>> {
        @Override
        public List<ContentIdentifier> mapObject(final f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(final List<ContentIdentifier> object) {
            return fromList(object).toString();
        }
    }


}

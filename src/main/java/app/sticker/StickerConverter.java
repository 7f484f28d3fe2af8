package app.sticker;

import app.social.party.item.StickerInfo2;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps one sticker to JSON and back. The key strings in encode and fromParseObject must stay
 * identical.
 */
public class StickerConverter extends e_2<Sticker> {

    public static class StickerListConverter extends e_2<List<Sticker>> {
        @Override
        public List<Sticker> mapObject(final f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(final List<Sticker> object) {
            return fromList(object).toString();
        }
    }

    public static c_2 toParseObject(final Sticker parseObject) {
        return encode(parseObject, com.dralanor.scratch.a.e().b());
    }
    public static c_2 encode(final Sticker object, final h_2 json) {
        l_2.e(json);
        // A null sticker yields null rather than an empty object.
        if (object == null) {
            return null;
        }
        json.t("objectId", object.getObjectId());
        json.t("createdAt", object.getCreatedAt());
        json.t("updatedAt", object.getUpdatedAt());
        json.t("name", object.name());
        json.t("version", object.version());
        // Style is stored as the enum constant name. A null style is written as null, not omitted.
        json.t("style", object.style() != null ? object.style().name() : null);
        json.t("thumbnail", object.getThumbnail());
        json.w("price", object.price());
        json.t("data", object.data());
        return json;
    }


    public static Sticker fromParseObject(final c_2 json) {
        if (json == null) {
            return null;
        }
        // The result is always a StickerModel, so it compares unequal to any other Sticker
        // implementation.
        final StickerModel object = new StickerModel();
        object.setObjectId(json.p("objectId"));

        object.setCreatedAt(json.p("createdAt"));
        object.setUpdatedAt(json.p("updatedAt"));

        object.setName(json.p("name"));
        object.setVersion(json.p("version"));
        object.setStyle(com.dralanor.scratch.c.f_2.a(
                StickerInfo2.StickerStyle.values(), json.y("style")));
        object.setThumbnail(json.p("thumbnail"));
        object.setPrice(json.h("price"));
        object.setData(json.p("data"));
        return object;

    }


    public static a fromList(final List<Sticker> list) {
        if (list == null) {
            return null;
        }
        final g_2 array = com.dralanor.scratch.a.e().a();

        for (final Sticker item : list) {
            // A null element is encoded to null and added to the array as is.
            array.b(toParseObject(item));
        }

        return array;
    }

    /**
     * A null array gives null, not an empty list.
     */
    public static List<Sticker> toList(final a list) {
        if (list == null) {
            return null;
        }
        final List<Sticker> array = new ArrayList<Sticker>();

        for (int i = 0; i < list.size(); i++) {
            array.add(fromParseObject(list.a(i)));
        }

        // The caller gets a read-only list, so adding or removing results throws.
        return Collections.unmodifiableList(array);

    }

    @Override
    public Sticker mapObject(final f_2 document) {
        return fromParseObject(document.a());
    }

    @Override
    public String objectToString(final Sticker object) {
        return toParseObject(object).toString();
    }

}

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
 * Converts SellableSticker to and from the JSON types; deserialize reads back exactly the keys
 * that serializeInto writes, so rename both together.
 */
public class StyleReactionSerializer extends e_2<SellableSticker> {

    public static c_2 serialize(SellableSticker model) {
        return serializeInto(model, com.dralanor.scratch.a.e().b());
    }

    /**
     * Writes into the given target and returns that same object; a null model returns null and
     * writes nothing.
     */
    public static c_2 serializeInto(SellableSticker model, h_2 target) {
        l_2.e(target);

        if (model == null) {
            return null;
        }

        target.u("styleInfo", StickerInfoSerializer2.serialize(model.getStyleInfo()));
        target.r("price", model.price());
        target.t("emoji", model.getEmoji());
        target.t("thumbnail", model.getThumbnail());

        return target;
    }

    public static SellableSticker deserialize(c_2 source) {
        if (source == null) {
            return null;
        }

        // Always yields a SellableStickerImpl, whatever implementation was serialized.
        SellableStickerImpl model = new SellableStickerImpl();
        model.setStyleInfo(StickerInfoSerializer2.deserialize(source.g("styleInfo")));
        model.setPrice(source.q("price"));
        model.setEmoji(source.p("emoji"));
        model.setThumbnail(source.p("thumbnail"));

        return model;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<SellableSticker> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (SellableSticker model : list) {
            array.b(StyleReactionSerializer.serialize(model));
        }

        return array;
    }

    /**
     * A null array gives null and an empty array gives an empty list; the returned list cannot be
     * modified.
     */
    public static List<SellableSticker> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<SellableSticker> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(StyleReactionSerializer.deserialize(array.a(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Override
    public SellableSticker mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(SellableSticker model) {
        return serialize(model).toString();
    }

    public static class StyleReactionListSerializer extends e_2<List<SellableSticker>> {
        @Override
        public List<SellableSticker> mapObject(f_2 jsonDocument) {
            return StyleReactionSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<SellableSticker> list) {
            return StyleReactionSerializer.fromList(list).toString();
        }
    }
}

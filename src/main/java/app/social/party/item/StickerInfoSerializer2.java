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
import java.util.List;

public class StickerInfoSerializer2 extends e_2<StickerInfo2> {

    /**
     * One shared instance for all calls. serializeTo and deserialize both use it for the "version"
     * key.
     */
    private static StringOptionSerializer versionSerializer = new StringOptionSerializer();

    public static c_2 serialize(StickerInfo2 item) {
        return serializeTo(item, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeTo(StickerInfo2 item, h_2 array) {
        l_2.e(array);
        if (item == null) {
            return null;
        }
        // Stored by constant name, not label. A null style writes null.
        array.t("style", item.style() != null ? item.style().name() : null);
        array.t("name", item.name());
        array.r("scale", item.getScale());
        versionSerializer.serialize(array, "version", item.version());
        // Written through ParticleInfoSerializer. deserialize reads it back through the same
        // helper under the same key.
        array.m("particleInfos", ParticleInfoSerializer.fromList(item.getParticleInfos()));
        array.t("deprecatedType", item.getDeprecatedType() != null ? item.getDeprecatedType().name() : null);
        return array;
    }

    /**
     * Always produces a StickerStyleInfo, whatever StickerInfo2 implementation was written.
     */
    public static StickerInfo2 deserialize(c_2 object) {
        if (object == null) {
            return null;
        }
        StickerStyleInfo item = new StickerStyleInfo();

        // Matched against StickerStyle constant names, the same text serializeTo writes from
        // name().
        item.setStyle(com.dralanor.scratch.c.f_2.a(StickerInfo2.StickerStyle.values(), object.y("style")));
        item.setName(object.p("name"));
        item.setScale(object.q("scale"));
        item.setVersion(versionSerializer.deserialize(object, "version"));
        item.setParticleInfos(ParticleInfoSerializer.toList(object.f("particleInfos")));
        item.setDeprecatedType(com.dralanor.scratch.c.f_2.a(StickerInfo.StickerType.values(), object.y("deprecatedType")));

        return item;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<StickerInfo2> list) {
        if (list == null) {
            return null;
        }
        g_2 out = com.dralanor.scratch.a.e().a();
        List<StickerInfo2> l = list;
        for (StickerInfo2 item : l) {
            out.b(serialize(item));
        }
        return out;
    }

    /**
     * Keeps array order. The result is unmodifiable.
     */
    public static List<StickerInfo2> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }
        List<StickerInfo2> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            out.add(deserialize(array.a(i)));
        }
        return Collections.unmodifiableList(out);
    }

    @Override
    public StickerInfo2 mapObject(f_2 document) {
        return deserialize(document.a());
    }

    /**
     * object must be non-null: serialize returns null and toString would throw
     * NullPointerException.
     */
    @Override
    public String objectToString(StickerInfo2 object) {
        return serialize(object).toString();
    }

    public static class StickerInfoListSerializer extends e_2<List<StickerInfo2>> {

        @Override
        public List<StickerInfo2> mapObject(f_2 document) {
            return StickerInfoSerializer2.toList(document.b());
        }

        @Override
        public String objectToString(List<StickerInfo2> object) {
            return StickerInfoSerializer2.fromList(object).toString();
        }
    }
}

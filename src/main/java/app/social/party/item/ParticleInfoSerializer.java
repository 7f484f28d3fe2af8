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
 * JSON mapping for ParticleInfo under the keys delayInMs and color. Reading always yields a
 * ParticleInfoImpl.
 */
public class ParticleInfoSerializer extends e_2<ParticleInfo> {

    public static c_2 toMap(ParticleInfo stickerParticleInfo) {
        h_2 mutableJsonObject = com.dralanor.scratch.a.e().b();
        return writeItem(stickerParticleInfo, mutableJsonObject);
    }

    public static c_2 writeItem(ParticleInfo item, h_2 json) {
        // Runs before the null check, so it applies even when item is null.
        l_2.e(json);

        if (item == null)
            return null;

        // These key names must match the ones readItem uses exactly.
        json.a("delayInMs", item.getDelayInMs());
        json.s("color", item.getColor());
        return json;
    }

    public static ParticleInfo readItem(c_2 json) {
        if (json == null)
            return null;

        ParticleInfoImpl item = new ParticleInfoImpl();
        item.setDelayInMs(json.j("delayInMs"));
        item.setColor(json.x("color"));
        return item;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<ParticleInfo> list) {
        if (list == null)
            return null;

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ParticleInfo item : list) {
            array.b(toMap(item));
        }

        return array;
    }

    /**
     * A null array gives null, and an empty array gives an empty unmodifiable list.
     */
    public static List<ParticleInfo> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null)
            return null;

        List<ParticleInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.a(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public ParticleInfo mapObject(f_2 jsonDocument) {
        return readItem(jsonDocument.a());
    }

    @Override
    public String objectToString(ParticleInfo object) {
        // object must be non-null, because toMap returns null for null.
        return toMap(object).toString();
    }

    public static class ParticleInfoListSerializer extends e_2<List<ParticleInfo>> {
        @Override
        public List<ParticleInfo> mapObject(f_2 jsonDocument) {
            return ParticleInfoSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ParticleInfo> object) {
            return ParticleInfoSerializer.fromList(object).toString();
        }
    }
}

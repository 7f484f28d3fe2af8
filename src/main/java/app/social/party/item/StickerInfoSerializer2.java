/*
 * Converts stickers to and from JSON for HTTP bodies. serializeTo writes the style, name, scale,
 * optional version, particle list and deprecated type, and deserialize reads them into a new
 * StickerStyleInfo through its setters. The particle list is delegated to ParticleInfoSerializer's
 * list methods, and the optional version to a shared static string option serializer, so those
 * nested formats are defined elsewhere. The list methods and the nested ListSerializer are loops
 * over the single-item pair.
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
import java.util.List;

public class StickerInfoSerializer2 extends AbstractBodyMapper<StickerInfo2> {

    /**
     * The same instance writes and reads the version key.
     */
    private static StringOptionSerializer versionSerializer = new StringOptionSerializer();

    public static JsonObject serialize(StickerInfo2 item) {
        return serializeTo(item, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeTo(StickerInfo2 item, MutableJsonObject array) {
        Validate.notNull(array);
        if (item == null) {
            return null;
        }
        // The constant's name() is written, not StickerStyle.getLabel(), so the JSON holds the
        // upper-case constant name; a null style gives a null string.
        array.setString("style", item.style() != null ? item.style().name() : null);
        array.setString("name", item.name());
        array.setDoubleValue("scale", item.getScale());
        versionSerializer.serialize(array, "version", item.version());
        // Particle infos become a nested array under particleInfos, and deserialize reads them
        // back with ParticleInfoSerializer.toList.
        array.setArray("particleInfos", ParticleInfoSerializer.fromList(item.getParticleInfos()));
        array.setString("deprecatedType", item.getDeprecatedType() != null ? item.getDeprecatedType().name() : null);
        return array;
    }

    public static StickerInfo2 deserialize(JsonObject object) {
        if (object == null) {
            return null;
        }
        // Whatever StickerInfo2 implementation was written, reading produces a StickerStyleInfo.
        StickerStyleInfo item = new StickerStyleInfo();

        // Both enum fields are resolved by name against their values() arrays after
        // getStringOrEmpty, so renaming a constant changes which stored names match.
        item.setStyle(com.dralanor.scratch.core.EnumHelper.fromName(StickerInfo2.StickerStyle.values(), object.getStringOrEmpty("style")));
        item.setName(object.getString("name"));
        item.setScale(object.getDoubleValue("scale"));
        item.setVersion(versionSerializer.deserialize(object, "version"));
        item.setParticleInfos(ParticleInfoSerializer.toList(object.getArray("particleInfos")));
        item.setDeprecatedType(com.dralanor.scratch.core.EnumHelper.fromName(StickerInfo.StickerType.values(), object.getStringOrEmpty("deprecatedType")));

        return item;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<StickerInfo2> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray out = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        List<StickerInfo2> l = list;
        for (StickerInfo2 item : l) {
            out.addObject(serialize(item));
        }
        return out;
    }

    public static List<StickerInfo2> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }
        List<StickerInfo2> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            out.add(deserialize(array.getObject(i)));
        }
        // Callers cannot modify the returned list.
        return Collections.unmodifiableList(out);
    }

    @Override
    public StickerInfo2 mapObject(JsonDocument document) {
        return deserialize(document.getObject());
    }

    @Override
    public String objectToString(StickerInfo2 object) {
        return serialize(object).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<StickerInfo2>> {

        @Override
        public List<StickerInfo2> mapObject(JsonDocument document) {
            return StickerInfoSerializer2.toList(document.getArray());
        }

        @Override
        public String objectToString(List<StickerInfo2> object) {
            return StickerInfoSerializer2.fromList(object).toString();
        }
    }
}

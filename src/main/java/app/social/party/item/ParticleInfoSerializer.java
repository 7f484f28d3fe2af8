/*
 * Converts ParticleInfo values to and from JSON objects keyed delayInMs and color, and lists of
 * them to and from JSON arrays. Writing goes through toMap, which takes a new object from the
 * configured JSON factory and hands it to writeItem. Reading goes through readItem, which builds a
 * fresh ParticleInfoImpl each time. The instance methods and the nested ListSerializer adapt these
 * static helpers to AbstractBodyMapper for a single object or a list.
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

public class ParticleInfoSerializer extends AbstractBodyMapper<ParticleInfo> {

    public static JsonObject toMap(ParticleInfo stickerParticleInfo) {
        MutableJsonObject mutableJsonObject = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();
        return writeItem(stickerParticleInfo, mutableJsonObject);
    }

    /**
     * Fills the caller's json in place and returns it. json must be non-null, and that check runs
     * before the item check; a null item then returns null and leaves json untouched.
     */
    public static JsonObject writeItem(ParticleInfo item, MutableJsonObject json) {
        Validate.notNull(json);

        if (item == null)
            return null;

        json.setLongValue("delayInMs", item.getDelayInMs());
        json.setIntValue("color", item.getColor());
        return json;
    }

    /**
     * A null json yields null. Otherwise each key is read with the library's typed getter into a
     * new ParticleInfoImpl.
     */
    public static ParticleInfo readItem(JsonObject json) {
        if (json == null)
            return null;

        ParticleInfoImpl item = new ParticleInfoImpl();
        item.setDelayInMs(json.getLongValue("delayInMs"));
        item.setColor(json.getIntValue("color"));
        return item;
    }

    /**
     * Keeps list order, and each element gets its own new JSON object through toMap.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<ParticleInfo> list) {
        if (list == null)
            return null;

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ParticleInfo item : list) {
            array.addObject(toMap(item));
        }

        return array;
    }

    /**
     * Returns an unmodifiable list in array order. A null array gives null, and an empty array
     * gives an empty list.
     */
    public static List<ParticleInfo> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null)
            return null;

        List<ParticleInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++)
            list.add(readItem(array.getObject(i)));
        return Collections.unmodifiableList(list);
    }

    @Override
    public ParticleInfo mapObject(JsonDocument jsonDocument) {
        return readItem(jsonDocument.getObject());
    }

    /**
     * object must be non-null: toMap returns null for null, and toString is then called on that
     * result.
     */
    @Override
    public String objectToString(ParticleInfo object) {
        return toMap(object).toString();
    }

    /**
     * List form of the same mapping. The document must hold a JSON array, and objectToString needs
     * a non-null list because fromList returns null for null.
     */
    public static class ListSerializer extends AbstractBodyMapper<List<ParticleInfo>> {
        @Override
        public List<ParticleInfo> mapObject(JsonDocument jsonDocument) {
            return ParticleInfoSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ParticleInfo> object) {
            return ParticleInfoSerializer.fromList(object).toString();
        }
    }
}

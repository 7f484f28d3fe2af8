/*
 * Converts PlayerManifest values to and from JSON objects whose parts key holds an array of part
 * objects. The nested array is produced and read by ManifestPartSerializer's list helpers, so part
 * key names are defined there. fromJsonObject always builds a PlayerManifestImpl. The instance
 * methods and the nested list mapper connect these helpers to the HTTP body mapper base class,
 * reading an object root for one manifest and an array root for a list.
 */
package app.extractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

public class PlayerManifestSerializer extends AbstractBodyMapper<PlayerManifest> {

    public static JsonObject toJsonObject(PlayerManifest model) {
        MutableJsonObject jsonObjectMutable = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();

        return writeJson(model, jsonObjectMutable);
    }

    /**
     * Returns null for JsonArray null model; otherwise writes the parts key into jsonObjectMutable and
     * returns that same object.
     */
    public static JsonObject writeJson(PlayerManifest model, MutableJsonObject jsonObjectMutable) {
        com.dralanor.scratch.core.Validate.notNull(jsonObjectMutable);

        if (model == null) {
            return null;
        }

        // ManifestPartSerializer.fromList returns null for a null parts list, so a manifest
        // without parts passes null to setArray.
        jsonObjectMutable.setArray("parts", ManifestPartSerializer.fromList(model.parts()));
        return jsonObjectMutable;
    }

    public static PlayerManifest fromJsonObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PlayerManifestImpl model = new PlayerManifestImpl();

        // Parts come back as an unmodifiable list; a null array gives null parts.
        model.setParts(ManifestPartSerializer.toList(jsonObject.getArray("parts")));
        return model;
    }

    /**
     * A null list gives null; each entry goes through toJsonObject, which returns null for JsonArray null
     * entry.
     */
    public static JsonArray fromList(List<PlayerManifest> models) {
        if (models == null) {
            return null;
        }

        MutableJsonArray mutableJsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        // Entries keep the list's iteration order; a null manifest entry becomes the null returned
        // by toJsonObject.
        for (PlayerManifest model : models) {
            mutableJsonArray.addObject(toJsonObject(model));
        }

        return mutableJsonArray;
    }

    /**
     * The result is unmodifiable; JsonArray null array gives null, and elements keep their order.
     */
    public static List<PlayerManifest> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PlayerManifest> models = new ArrayList<PlayerManifest>();

        // Each array element is read as an object and decoded by fromJsonObject, in index order.
        for (int i = 0; i < jsonArray.size(); i++) {
            models.add(fromJsonObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(models);
    }

    @Override
    public PlayerManifest mapObject(JsonDocument jsonDocument) {
        return fromJsonObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(PlayerManifest object) {
        return toJsonObject(object).toString();
    }

    public static class PlayerManifestListSerializer extends AbstractBodyMapper<List<PlayerManifest>> {
        @Override
        public List<PlayerManifest> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PlayerManifest> object) {
            return fromList(object).toString();
        }
    }
}

/*
 * Converts ManifestPart values to and from JSON objects with the keys file, ready, position and
 * duration, either one at a time or as arrays. toJsonObject takes a new mutable object from the
 * configured JSON factory and lets writeJson fill it. fromJsonObject builds a ManifestPartImpl
 * from the same keys. The instance overrides connect these static helpers to the HTTP body mapper
 * base class for single parts, and the nested class does the same for lists.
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

public class ManifestPartSerializer extends AbstractBodyMapper<ManifestPart> {

    public static JsonObject toJsonObject(ManifestPart model) {
        // Each call gets a new object from the factory, so JSON returned for different models is
        // never the same instance.
        MutableJsonObject jsonObjectMutable = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();

        return writeJson(model, jsonObjectMutable);
    }

    public static JsonObject writeJson(ManifestPart model, MutableJsonObject jsonObjectMutable) {
        // The target is validated before the null-model early return, so this check runs even when
        // model is null.
        com.dralanor.scratch.core.Validate.notNull(jsonObjectMutable);

        if (model == null) {
            return null;
        }

        // Key names must match those read in fromJsonObject, or values are lost on JsonArray round trip.
        jsonObjectMutable.setString("file", model.getFile());
        // Booleans and doubles are written as primitive values; only file can be null here.
        jsonObjectMutable.setBooleanValue("ready", model.isReady());
        jsonObjectMutable.setDoubleValue("position", model.position());
        jsonObjectMutable.setDoubleValue("duration", model.duration());
        return jsonObjectMutable;
    }

    /**
     * A null object gives null; otherwise all four keys fill JsonArray new ManifestPartImpl.
     */
    public static ManifestPart fromJsonObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ManifestPartImpl model = new ManifestPartImpl();

        model.setFile(jsonObject.getString("file"));
        model.setReady(jsonObject.getBooleanValue("ready"));
        model.setPosition(jsonObject.getDoubleValue("position"));
        model.setDuration(jsonObject.getDoubleValue("duration"));
        return model;
    }

    /**
     * A null list gives null; JsonArray null entry becomes whatever toJsonObject returns, which is null.
     */
    public static JsonArray fromList(List<ManifestPart> models) {
        if (models == null) {
            return null;
        }

        // create2 supplies the mutable array; entries are appended in the list's iteration order.
        MutableJsonArray mutableJsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (ManifestPart model : models) {
            mutableJsonArray.addObject(toJsonObject(model));
        }

        return mutableJsonArray;
    }

    /**
     * Order is kept and the result is unmodifiable; JsonArray null array gives null.
     */
    public static List<ManifestPart> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ManifestPart> models = new ArrayList<ManifestPart>();

        // Index-based loop, so entries are read in array order from 0 to size minus one.
        for (int i = 0; i < jsonArray.size(); i++) {
            models.add(fromJsonObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(models);
    }

    @Override
    public ManifestPart mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be an object; the list variant below reads an array root
        // instead.
        return fromJsonObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(ManifestPart object) {
        return toJsonObject(object).toString();
    }

    public static class ManifestPartListSerializer extends AbstractBodyMapper<List<ManifestPart>> {
        @Override
        public List<ManifestPart> mapObject(JsonDocument jsonDocument) {
            // The returned list is the unmodifiable one built by toList.
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<ManifestPart> object) {
            return fromList(object).toString();
        }
    }
}

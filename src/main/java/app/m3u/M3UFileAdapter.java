/*
 * Converts M3UContent to and from JSON objects of the form {"segments": [...]}, handing each
 * segment to M3USegmentAdapter. Static methods do the work, and the instance mapObject and
 * objectToString methods and the nested list mapper wrap them for HTTP bodies. Null inputs give
 * null results rather than empty JSON.
 */
package app.m3u;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps M3U files to and from JSON.
 */
public class M3UFileAdapter extends AbstractBodyMapper<M3UContent> {

    /**
     * Builds into a fresh object taken from the configured JSON factory.
     */
    public static JsonObject toJsonObject(M3UContent model) {
        return M3UFileAdapter.toJsonObject(model, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * The target is validated before the model's null check, so a null model returns null and
     * leaves the target untouched.
     */
    public static JsonObject toJsonObject(M3UContent model, MutableJsonObject json) {
        Validate.notNull(json);
        if (model == null) {
            return null;
        }
        json.setArray("segments", M3USegmentAdapter.fromList(model.getSegments()));
        return json;
    }

    /**
     * A null input gives null; otherwise JsonArray new M3UFile whose segments come from the "segments"
     * entry.
     */
    public static M3UContent fromJsonObject(JsonObject json) {
        if (json == null) {
            return null;
        }
        final M3UFile model = new M3UFile();
        model.setSegments(M3USegmentAdapter.toList(json.getArray("segments")));
        return model;
    }

    /**
     * Each model becomes its own JSON object in list order; a null model gives a null that is
     * passed to addObject.
     */
    public static JsonArray fromList(List<M3UContent> models) {
        if (models == null) {
            return null;
        }
        final MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (final M3UContent model : models) {
            jsonArray.addObject(M3UFileAdapter.toJsonObject(model));
        }
        return jsonArray;
    }

    /**
     * A null array gives null. The result is unmodifiable, and JsonArray null entry stays JsonArray null element.
     */
    public static List<M3UContent> toList(JsonArray json) {
        if (json == null) {
            return null;
        }
        final List<M3UContent> models = new ArrayList<M3UContent>();
        // Indices run over the whole array, so the result keeps the array's order and length.
        for (int i = 0; i < json.size(); i++) {
            models.add(M3UFileAdapter.fromJsonObject(json.getObject(i)));
        }
        return Collections.unmodifiableList(models);
    }

    @Override
    public M3UContent mapObject(JsonDocument jsonAdapter) {
        return M3UFileAdapter.fromJsonObject(jsonAdapter.getObject());
    }

    @Override
    public String objectToString(M3UContent object) {
        // The object must not be null: toJsonObject would return null and calling toString on it
        // throws NullPointerException.
        return toJsonObject(object).toString();
    }

    /**
     * Same mapping for a JSON array of files, delegating to toList and fromList.
     */
    public static class M3UFileListAdapter extends AbstractBodyMapper<List<M3UContent>> {
        @Override
        public List<M3UContent> mapObject(JsonDocument jsonAdapter) {
            return M3UFileAdapter.toList(jsonAdapter.getArray());
        }

        @Override
        public String objectToString(List<M3UContent> object) {
            // A null list gives a null array here, so toString throws NullPointerException.
            return M3UFileAdapter.fromList(object).toString();
        }
    }
}

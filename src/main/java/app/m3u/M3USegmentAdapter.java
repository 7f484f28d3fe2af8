/*
 * Converts M3USegment to and from JSON objects with "relativeURL" and "duration" keys, reading
 * back into M3USegmentImpl. Static methods do the work, and the instance mapper and the nested
 * list mapper wrap them for HTTP bodies. M3UFileAdapter uses the list methods for a file's
 * "segments" array. A null input gives a null result throughout.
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
 * Maps M3U segments to and from JSON.
 */
public class M3USegmentAdapter extends AbstractBodyMapper<M3USegment> {

    public static JsonObject toJsonObject(M3USegment model) {
        // Builds into a fresh object taken from the configured JSON factory.
        return M3USegmentAdapter.toJsonObject(model, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * The target is validated before the model's null check; a null model returns null with
     * nothing written.
     */
    public static JsonObject toJsonObject(M3USegment model, MutableJsonObject json) {
        Validate.notNull(json);
        if (model == null) {
            return null;
        }
        // Writes the same keys fromJsonObject reads, so url "seg1.ts" with duration 4.0 is stored
        // under relativeURL and duration and reads back as an equal segment.
        json.setString("relativeURL", model.getUrl());
        json.setDoubleValue("duration", model.duration());
        return json;
    }

    public static M3USegment fromJsonObject(JsonObject json) {
        if (json == null) {
            return null;
        }
        final M3USegmentImpl model = new M3USegmentImpl();
        model.setUrl(json.getString("relativeURL"));
        model.setDuration(json.getDoubleValue("duration"));
        return model;
    }

    /**
     * Each model becomes its own JSON object in list order; a null model gives a null that is
     * passed to addObject.
     */
    public static JsonArray fromList(List<M3USegment> models) {
        if (models == null) {
            return null;
        }
        final MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (final M3USegment model : models) {
            jsonArray.addObject(M3USegmentAdapter.toJsonObject(model));
        }
        return jsonArray;
    }

    /**
     * A null array gives null. The result is unmodifiable, and JsonArray null entry stays JsonArray null element.
     */
    public static List<M3USegment> toList(JsonArray json) {
        if (json == null) {
            return null;
        }
        final List<M3USegment> models = new ArrayList<M3USegment>();
        // Keeps the array's order and length; each element is read with getObject and mapped
        // through fromJsonObject.
        for (int i = 0; i < json.size(); i++) {
            models.add(M3USegmentAdapter.fromJsonObject(json.getObject(i)));
        }
        return Collections.unmodifiableList(models);
    }

    @Override
    public M3USegment mapObject(JsonDocument jsonAdapter) {
        return M3USegmentAdapter.fromJsonObject(jsonAdapter.getObject());
    }

    @Override
    public String objectToString(M3USegment object) {
        // The object must not be null, since toJsonObject would return null and toString would
        // then throw NullPointerException.
        return toJsonObject(object).toString();
    }

    /**
     * Same mapping for a JSON array of segments via toList and fromList; a null list makes
     * objectToString throw NullPointerException.
     */
    public static class M3USegmentListAdapter extends AbstractBodyMapper<List<M3USegment>> {
        @Override
        public List<M3USegment> mapObject(JsonDocument jsonAdapter) {
            return M3USegmentAdapter.toList(jsonAdapter.getArray());
        }

        @Override
        public String objectToString(List<M3USegment> object) {
            return M3USegmentAdapter.fromList(object).toString();
        }
    }
}

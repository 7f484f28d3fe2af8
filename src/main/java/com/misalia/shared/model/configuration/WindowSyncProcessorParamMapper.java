/*
 * Converts WindowSyncProcessorParam values to and from scratch JSON objects, using the single key
 * "windowTimeSizeInMs" read and written as a long. The static toObject and the two-argument
 * fromObject do the per-object work. fromList and toList loop over them element by element. The
 * outer mapper handles a document whose root is one object, and ListMapper handles a document
 * whose root is an array.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindowSyncProcessorParamMapper extends AbstractBodyMapper<WindowSyncProcessorParam> {

    public static JsonArray fromList(List<WindowSyncProcessorParam> list) {
        // A null list maps to null rather than to an empty array.
        if (list == null) return null;
        final MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (final WindowSyncProcessorParam obj : list) {
            array.addObject(fromObject(obj));
        }
        return array;
    }

    public static JsonObject fromObject(WindowSyncProcessorParam model) {
        return fromObject(model, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<WindowSyncProcessorParam> toList(JsonArray array) {
        // A null array gives null, while an empty array gives an empty unmodifiable list.
        if (array == null) return null;
        final List<WindowSyncProcessorParam> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static WindowSyncProcessorParam toObject(JsonObject json) {
        if (json == null) return null;
        // Each call builds a new WindowSyncProcessorParamImpl, so mapped results never share
        // state.
        final WindowSyncProcessorParamImpl model = new WindowSyncProcessorParamImpl();
        // Reads under the same key that fromObject writes, so a value written here reads back
        // under the same name.
        model.setWindowTimeSizeInMs(json.getLong("windowTimeSizeInMs"));
        return model;
    }

    @Override
    public WindowSyncProcessorParam mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    @Override
    public String objectToString(WindowSyncProcessorParam model) {
        return fromObject(model).toString();
    }

    public static JsonObject fromObject(WindowSyncProcessorParam model, MutableJsonObject json) {
        // The target is validated before the model null check, so a null json argument is caught
        // even for a null model.
        Validate.notNull(json);
        if (model == null) return null;
        json.setLong("windowTimeSizeInMs", model.windowTimeSizeInMs());
        return json;
    }

    /*
     * List Mapper
     */

    public static class ListMapper extends AbstractBodyMapper<List<WindowSyncProcessorParam>> {
        @Override
        public List<WindowSyncProcessorParam> mapObject(JsonDocument document) {
            // This mapper expects the document root to be an array; the outer mapper expects an
            // object.
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<WindowSyncProcessorParam> list) {
            return fromList(list).toString();
        }
    }

}

/*
 * Stores an optional AppMode under a key as its label string and reads it back through
 * AppMode.fromLabel.
 */
package com.misalia.shared.model.serializer.option;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.platform.AppMode;
import app.async.Option;

public class ApplicationOptionSerializer {
    public Option<AppMode> deserialize (final JsonObject node, final String key) {
        return AppMode.fromLabel(node.getStringOrEmpty(key));
    }

    public void serialize (final MutableJsonObject node, final String key, final Option<AppMode> optionalAppMode) {
        // A null option is rejected with the key named in the message, while an empty option
        // writes nothing.
        if (optionalAppMode == null) {
            throw new IllegalArgumentException(String.format("Application option parameter [%s] cannot be null", key));
        }
        optionalAppMode.forEach(input -> node.setString(key, input.getLabel()));
    }
}

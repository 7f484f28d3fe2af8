/*
 * Reads and writes a non-optional Color as an integer under a key, falling back to DEFAULT_COLOR
 * when the key holds no number.
 */
package com.misalia.shared.model.serializer;

import com.misalia.shared.model.Color;
import com.misalia.shared.model.serializer.option.ColorOptionSerializer;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public class ColorSerializer {

    // 0xFFFFFF
    private static final Color DEFAULT_COLOR = Color.fromInt(16777215);

    private final ColorOptionSerializer colorOptionSerializer = new ColorOptionSerializer();

    public Color deserialize (final JsonObject node, final String key) {
        // Goes through ColorOptionSerializer and then IntegerOptionSerializer, so a missing key or
        // a non-number value gives none and then DEFAULT_COLOR.
        return colorOptionSerializer.deserialize(node, key).orElse(DEFAULT_COLOR);
    }


    public void serialize (final MutableJsonObject node, final String key, final Color color) {
        colorOptionSerializer.serialize(node, key, Option.some(color));
    }
}

/*
 * Reads and writes a non-optional color gradient by delegating to ColorGradientOptionSerializer,
 * supplying a default gradient when nothing usable is stored.
 */
package com.misalia.shared.model.serializer;

import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.serializer.option.ColorGradientOptionSerializer;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public class ColorGradientSerializer {

    /**
     * One shared instance serves every ColorGradientSerializer; the shown option serializer has no
     * fields, so sharing it carries no state.
     */
    private static ColorGradientOptionSerializer colorGradientOptionSerializer = new ColorGradientOptionSerializer();

    public ColorGradient deserialize (final JsonObject node, final String key) {
        // Any value that is not a JSON array yields none, which becomes
        // ColorGradient.defaultColor().
        return  colorGradientOptionSerializer.deserialize(node, key).orElse(ColorGradient.defaultColor());
    }

    public void serialize (final MutableJsonObject node, final String key, final ColorGradient colorGradient) {
        colorGradientOptionSerializer.serialize(node, key, Option.some(colorGradient));
    }
}

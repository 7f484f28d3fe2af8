/*
 * Stores an optional ColorGradient under a key as a JSON array of color strings. serialize writes
 * each color's getArgb() text in gradient order, and deserialize parses each entry back with
 * Color.fromString.
 */
package com.misalia.shared.model.serializer.option;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.ColorGradient;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

import java.util.ArrayList;
import java.util.List;

public class ColorGradientOptionSerializer {

    public Option<ColorGradient> deserialize (final JsonObject node, final String key) {
        JsonObject.JsonType jsonType = node.getType(key);
        // Only an array value counts; a missing key or any other type yields none.
        if (jsonType == JsonObject.JsonType.ARRAY) {
            JsonArray colorsJsonArray = node.getArray(key);
            List<Color> colors = new ArrayList<>();

            for (int i = 0 ; i < colorsJsonArray.size() ; i++) {
                String stringColor = colorsJsonArray.getString(i);
                Option<Color> color = Color.fromString(stringColor);
                // Unparsable colors are skipped
                if (color.isPresent()) {
                    colors.add(color.get());
                }

            }
            // An empty array, or one whose entries all fail to parse, still yields some gradient
            // built from an empty list; three entries with one unparsable give a two-color
            // gradient.
            return Option.some(ColorGradient.from(colors));

        }
        return Option.none();
    }

    public void serialize (final MutableJsonObject node, final String fieldName, final Option<ColorGradient> colorGradient) {
        // A null or empty option leaves the node untouched.
        if (colorGradient == null || colorGradient.isEmpty()) {
            return;
        }

        final MutableJsonArray colorArray = ScratchConfiguration.getJsonFactory().create2();

        for (Color color : colorGradient.get().getColors()) {
            colorArray.addString(color.getArgb());
        }

        node.setArray(fieldName, colorArray);
    }
}

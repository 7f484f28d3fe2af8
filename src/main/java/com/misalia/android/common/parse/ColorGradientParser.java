/*
 * Turns a JSON array of color strings into a ColorGradient. A null array, or a JSONException while
 * reading it, gives ColorGradient.defaultColor() instead.
 */
package com.misalia.android.common.parse;

import app.async.Option;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.ColorGradient;
import com.dralanor.scratch.logging.Logger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ColorGradientParser {

    public static ColorGradient parseColorGradient(JSONArray array) {
        if (array == null) {
            return ColorGradient.defaultColor();
        }
        try {
            List<Color> list = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                // Strings that Color.fromString rejects are dropped rather than failing the parse,
                // so a three-element array with one rejected entry yields a two-color list.
                Option<Color> colorOption = Color.fromString(array.getString(i));
                if (colorOption.isPresent()) {
                    list.add(colorOption.get());
                }
            }
            return ColorGradient.from(list);
        } catch (JSONException e) {
            Logger.error("ParseDeserializeUtil", "Couldn't parse color", e);
        }
        return ColorGradient.defaultColor();
    }
}

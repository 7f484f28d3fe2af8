/*
 * Holds colors in a HashMap keyed by string; putColor takes the color before its key, and putting
 * an existing key replaces the stored color.
 */
package app.party.endpoint;

import com.misalia.shared.model.Color;

import app.async.Option;

import java.util.HashMap;
import java.util.Map;

public class ColorCache {
    private final Map<String, Color> colors = new HashMap<>();

    public Option<Color> getColor(String str) {
        return Option.some(this.colors.get(str));
    }

    public void putColor(Color color, String str) {
        this.colors.put(str, color);
    }
}

/*
 * Treats a list of colors as a gradient: the first is the primary color, a second becomes the end
 * color, and with three or more the second is the middle and the third the end. A null or empty
 * list falls back to one shared default gradient.
 */
package com.misalia.shared.model;

import app.async.Option;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class ColorGradient {
    private static final ColorGradient DEFAULT = new ColorGradient(Arrays.asList(Color.fromInt(0xFF2CD7FB), Color.fromInt(0xFF00FFF2), Color.fromInt(0xFF00B4FE)));
    private final List<Color> colors;
    private final Color primaryColor;
    private final Option<Color> endGradientColor;
    private final Option<Color> middleGradientColor;

    private ColorGradient(List<Color> colors) {
        // The list is kept by reference without a copy.
        this.colors = colors;
        this.primaryColor = colors.get(0);
        if (colors.size() == 1) {
            endGradientColor = Option.none();
            middleGradientColor = Option.none();
        } else if (colors.size() == 2) {
            endGradientColor = Option.some(colors.get(1));
            middleGradientColor = Option.none();
        } else {
            // Only indexes 1 and 2 are used: for colors a, b, c, d the middle is b, the end is c,
            // and d appears only in getColors and in equality.
            endGradientColor = Option.some(colors.get(2));
            middleGradientColor = Option.some(colors.get(1));
        }
    }

    public static ColorGradient defaultColor() {
        return DEFAULT;
    }

    public static ColorGradient from(List<Color> colors) {
        // Needed because the constructor reads colors.get(0), which would throw on an empty list.
        if (colors == null || colors.isEmpty()) {
            return defaultColor();
        } else {
            return new ColorGradient(colors);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorGradient that = (ColorGradient) o;
        return Objects.equals(colors, that.colors) &&
                Objects.equals(primaryColor, that.primaryColor) &&
                Objects.equals(endGradientColor, that.endGradientColor) &&
                Objects.equals(middleGradientColor, that.middleGradientColor);
    }

    public List<Color> getColors() {
        return colors;
    }

    public Option<Color> getEndGradientColor() {
        return endGradientColor;
    }

    public Option<Color> getMiddleGradientColor() {
        return middleGradientColor;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(colors, primaryColor, endGradientColor, middleGradientColor);
    }
}

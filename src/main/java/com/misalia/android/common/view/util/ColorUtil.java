/*
 * Returns the color with its RGB channels kept and its alpha set to factor times 255.
 */
package com.misalia.android.common.view.util;

import android.graphics.Color;

/**
 * Util class for generic Colors
 */
public class ColorUtil {
    public static int adjustAlpha(int color, float factor) {
        // The cast truncates, so factor 0.5 gives 127.
        int alpha = (int) (255.0f * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}

package com.misalia.ui.drawing;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels with the display metrics of the given resources.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static float dpToPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Resources resources, float dp) {
        return Math.round(dpToPixels(resources, dp));
    }

    public static int toPixels(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }
}

package com.dralanor.coffeeshop.util.screen;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * The given dp as whole pixels of this screen, rounded.
     */
    public static int getDensityPixels(Resources resources, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}

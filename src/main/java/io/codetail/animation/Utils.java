/*
 * Trigonometry helpers that take or return degrees instead of radians, plus helpers for a view's
 * centre coordinates.
 */
package io.codetail.animation;

import android.view.View;

import com.b.c.a_2;

class Utils {

    public static float sin(double angle) {
        return (float)Math.sin(Math.toRadians(angle));
    }

    public static float cos(double angle) {
        return (float)Math.cos(Math.toRadians(angle));
    }

    /**
     * Returns degrees; inputs outside [-1, 1] give NaN.
     */
    public static float asin(double value) {
        return (float)Math.toDegrees(Math.asin(value));
    }

    public static float acos(double value) {
        return (float)Math.toDegrees(Math.acos(value));
    }

    public static float centerX(View view) {
        // Half the width uses integer division before being added to a_2.a(view): a width of 101
        // adds 50.
        return a_2.a(view) + view.getWidth() / 2;
    }

    public static float centerY(View view) {
        return a_2.b(view) + view.getHeight() / 2;
    }
}

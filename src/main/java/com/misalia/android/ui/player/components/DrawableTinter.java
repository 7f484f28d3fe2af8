package com.misalia.android.ui.player.components;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Loads a drawable resource tinted with a colour value; the drawable is mutated, so other users of
 * the same resource keep their colour.
 */
public final class DrawableTinter {

    private DrawableTinter() {
    }

    public static Drawable getTintedDrawable(Resources resources, int drawableRes, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableRes, null);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}

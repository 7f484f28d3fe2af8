package com.misalia.ui.drawing;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Loads a drawable resource tinted with a colour resource. The drawable is mutated, so other users
 * of the same resource keep their colour.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    public static Drawable getTintedDrawable(int colorRes, int drawableRes, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        return wrapped;
    }

    public static Drawable tinted(int colorRes, int drawableRes, Context context) {
        return getTintedDrawable(colorRes, drawableRes, context);
    }
}

package com.misalia.ui.effects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.palette.graphics.Palette;

/**
 * Contains utility functions for view styling.
 */
public class ViewStyler {

    /**
     * Generates a palette from the drawable with the given resource id.
     *
     * @param resId An android drawable resource id
     * @return the generated palette, or null if the drawable could not be loaded
     */
    public static Palette generatePalette(Context context, int resId) {
        Resources res = context.getResources();
        Drawable dr = ResourcesCompat.getDrawable(res, resId, null);
        if (dr == null) {
            return null;
        }
        Bitmap bitmap = drawableToBitmap(dr);
        return Palette.from(bitmap).generate();
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the intrinsic size. Drawables without one report -1, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; with the default empty bounds nothing is drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void setRoundedBackground(View view, int background, int outline) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Radius and stroke width are raw pixels, so they don't scale with screen density.
        shape.setCornerRadius(40);
        shape.setColor(background);
        // An outline of 0 means no stroke, so fully transparent black can't be used as an outline
        // color.
        if (outline != 0)
            shape.setStroke(2, outline);
        view.setBackground(shape);
    }
}

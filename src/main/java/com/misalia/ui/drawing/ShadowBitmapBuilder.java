/*
 * Setters only store values and return this for chaining; nothing is drawn until build(), which
 * reads the current values and makes a new bitmap on each call, so one builder can be reused.
 */
package com.misalia.ui.drawing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws the soft ring that CircleDrawableBuilder lays over its oval: a blurred circle outline in
 * the shadow color, as a square bitmap of the given size. Without a shadow color the bitmap stays
 * transparent.
 */
public class ShadowBitmapBuilder {

    private final Resources resources;
    private int size;
    private int strokeWidth = -1;
    /**
     * Both colours are boxed so null can mean unset: no ring, or no filter.
     */
    private Integer shadowColor;
    private Integer shadowColorFilter;

    public ShadowBitmapBuilder(Resources resources) {
        this.resources = resources;
    }

    public ShadowBitmapBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    /**
     * A negative width stands for 1dp.
     */
    public ShadowBitmapBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ShadowBitmapBuilder setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowBitmapBuilder setShadowColorFilter(Integer shadowColorFilter) {
        this.shadowColorFilter = shadowColorFilter;
        return this;
    }

    public BitmapDrawable build() {
        // Sizes of 0 or less still give a 1x1 bitmap, as createBitmap needs positive sides.
        int side = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        if (shadowColor != null) {
            float width = strokeWidth < 0 ? DimensionUtils.dpToPixels(resources, 1f) : strokeWidth;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(shadowColor);
            // BlurMaskFilter takes only a positive radius, so a zero width draws without blur.
            if (width > 0) {
                paint.setMaskFilter(new BlurMaskFilter(width, BlurMaskFilter.Blur.NORMAL));
            }
            // Pulls the circle in by the stroke width: side 48 with width 3 gives radius 21, the
            // stroke spanning 19.5 to 22.5 from the centre.
            float radius = side / 2f - width;
            // A side too small for the width leaves the bitmap transparent.
            if (radius > 0) {
                new Canvas(bitmap).drawCircle(side / 2f, side / 2f, radius, paint);
            }
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        if (shadowColorFilter != null) {
            // SRC_IN keeps each pixel's alpha and replaces its colour, so the blurred ring is
            // recoloured with its soft edge intact.
            drawable.setColorFilter(new PorterDuffColorFilter(shadowColorFilter, PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }
}

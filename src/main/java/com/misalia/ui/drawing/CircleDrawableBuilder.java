/*
 * Builds a circle drawable as a two-layer LayerDrawable: an oval stroked in the chosen color, with
 * a shadow bitmap from ShadowBitmapBuilder drawn over it. The setters only record values and
 * return the builder for chaining. Nothing is drawn until build, and null Integer values fall back
 * to defaults at that point. The oval's stroke width comes from insetSize, while the strokeWidth
 * field goes only to the shadow bitmap.
 */
package com.misalia.ui.drawing;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class CircleDrawableBuilder {

    private int size;
    private int color;
    private final Resources resources;
    private int strokeWidth;
    private boolean filled;
    /**
     * Null padding, shadowColor or insetSize means the default is resolved at build time.
     */
    private Integer padding;
    private Integer shadowColor;
    private Integer insetSize;

    public CircleDrawableBuilder(Resources resources, int size) {
        this.color = Color.GREEN;
        this.filled = false;
        // Passed unchanged to the shadow builder unless setStrokeWidth2 replaces it.
        this.strokeWidth = -1;
        this.resources = resources;
        this.size = size;
    }

    private int getPadding() {
        return padding == null
                ? DimensionUtils.dpToPx(resources, 2f)
                : padding;
    }

    private LayerDrawable createLayerDrawable() {
        // A stroke is drawn centered on the oval's edge, so half of it would fall outside the
        // layer; insetting the oval layer by half the width, rounded up, keeps it inside. Example:
        // a 3 px width gives an inset of 2 px on each side.
        int inset = (int) Math.ceil(getStrokeWidth() / 2f);
        LayerDrawable layerDrawable;
        BitmapDrawable shadowDrawable;

        // The one shadow color serves both as the shadow color and as its color filter.
        shadowDrawable = new ShadowBitmapBuilder(resources)
                .setSize(size)
                .setStrokeWidth(strokeWidth)
                .setShadowColor(shadowColor)
                .setShadowColorFilter(shadowColor)
                .build();
        // Layer order is drawing order: the oval at index 0 is drawn first with the shadow over
        // it, and setLayerInset below targets index 0.
        layerDrawable = new LayerDrawable(new Drawable[]{
                createOvalDrawable(
                        filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE
                ),
                shadowDrawable
        });

        layerDrawable.setLayerInset(0, inset, inset, inset, inset);

        return layerDrawable;
    }

    private ShapeDrawable createOvalDrawable(Paint.Style style) {
        final ShapeDrawable result;
        final int padding = getPadding();
        final int strokeWidth = getStrokeWidth();

        result = new ShapeDrawable(new OvalShape());

        result.getPaint().setColor(color);
        result.setPadding(padding, padding, padding, padding);
        result.getPaint().setStyle(style);
        result.getPaint().setStrokeWidth(strokeWidth);

        return result;
    }

    /**
     * Used both as the oval's stroke width and for the layer inset; it defaults to
     * dpToPx(resources, 1f) when insetSize is null.
     */
    private int getStrokeWidth() {
        return insetSize == null
                ? DimensionUtils.dpToPx(resources, 1f)
                : insetSize;
    }

    public LayerDrawable build() {
        return createLayerDrawable();
    }

    public CircleDrawableBuilder setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public CircleDrawableBuilder setColor2(int color) {
        this.color = color;
        return this;
    }

    public CircleDrawableBuilder setPadding(Integer padding) {
        this.padding = padding;
        return this;
    }

    public CircleDrawableBuilder setStrokeWidth2(int width) {
        strokeWidth = width;
        return this;
    }

    public CircleDrawableBuilder setInsetSize(Integer insetSize) {
        this.insetSize = insetSize;
        return this;
    }
}

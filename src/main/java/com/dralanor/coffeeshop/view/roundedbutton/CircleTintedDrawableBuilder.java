/*
 * Builds a two-layer drawable: an oval in circleColor, outlined or filled, beneath a tinted icon.
 * The setters only store options, and build reads them all. The icon comes from
 * TintedDrawableBuilder enlarged to the circumference, and the oval is a ShapeDrawable given
 * padding and a stroke. Both are stacked in a LayerDrawable, and the oval is inset by half the
 * stroke. A null stroke width or icon padding falls back to DimenUtils.getDensityPixels of 1 and
 * 2.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.DrawableRes;

import com.dralanor.coffeeshop.util.screen.DimenUtils;

public class CircleTintedDrawableBuilder
{
    private int iconDrawableResource;
    private final Resources resources;
    private Integer circumference;
    private Integer stokeWidth;
    private Integer iconPadding;
    private int circleColor = Color.GREEN;
    private boolean circleIsFilled = false;
    private int iconTintColor = Color.WHITE;

    public CircleTintedDrawableBuilder(Resources resources, @DrawableRes int iconDrawableResource)
    {
        this.resources = resources;
        this.iconDrawableResource = iconDrawableResource;
    }

    public CircleTintedDrawableBuilder setIconDrawableResource(@DrawableRes int iconDrawableResource)
    {
        this.iconDrawableResource = iconDrawableResource;
        return this;
    }

    public CircleTintedDrawableBuilder setCircleColor(int color)
    {
        this.circleColor = color;
        return this;
    }

    public CircleTintedDrawableBuilder setCircleIsFilled(boolean circleIsFilled)
    {
        this.circleIsFilled = circleIsFilled;
        return this;
    }

    public CircleTintedDrawableBuilder setIconTintColor(int iconTintColor)
    {
        this.iconTintColor = iconTintColor;
        return this;
    }

    public CircleTintedDrawableBuilder setCircleCircumference(Integer circumference)
    {
        this.circumference = circumference;
        return this;
    }

    public CircleTintedDrawableBuilder setStokeWidth(Integer stokeWidth)
    {
        this.stokeWidth = stokeWidth;
        return this;
    }

    public CircleTintedDrawableBuilder setIconPadding(Integer iconPadding)
    {
        this.iconPadding = iconPadding;
        return this;
    }

    public LayerDrawable build()
    {
        return getImageLayer();
    }

    private LayerDrawable getImageLayer()
    {
        // Half the stroke, rounded up: a stroke is drawn centred on the oval's edge, so half of it
        // would fall outside the bounds; stroke 3 gives an inset of 2.
        int inset = (int)Math.ceil(getStrokeWidth() / 2.0f);
        // The circumference is only a minimum size for the icon bitmap; a smaller bitmap is
        // centred on a canvas of that size.
        final BitmapDrawable bitmapDrawable = new TintedDrawableBuilder(resources).setDrawableResource(iconDrawableResource).setIconTintColor(iconTintColor).setWidth(circumference).setHeight(circumference).build();
        // FILL_AND_STROKE still draws the stroke, so a filled circle has the same outer size as an
        // outline.
        final ShapeDrawable shapeDrawable = getShapeDrawable(circleIsFilled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        // Layer 0 is drawn first, so the circle sits behind the icon.
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { shapeDrawable, bitmapDrawable });

        // Only the circle is inset; the icon layer keeps the full bounds.
        layerDrawable.setLayerInset(0, inset, inset, inset, inset);
        return layerDrawable;
    }

    // Circle drawn behind the icon
    private ShapeDrawable getShapeDrawable(Paint.Style paintSyle)
    {
        int inset = getIconPadding();
        int strokeWidth = getStrokeWidth();
        final ShapeDrawable drawableSegment = new ShapeDrawable(new OvalShape());

        drawableSegment.getPaint().setColor(circleColor);
        // LayerDrawable nests layer padding by default, so this padding also insets the icon
        // inside the circle.
        drawableSegment.setPadding(inset, inset, inset, inset);
        drawableSegment.getPaint().setStyle(paintSyle);
        // The stroke width is used with both paint styles.
        drawableSegment.getPaint().setStrokeWidth(strokeWidth);
        return drawableSegment;
    }

    private int getStrokeWidth()
    {
        return stokeWidth == null ? DimenUtils.getDensityPixels(resources, 1.0f) : stokeWidth;
    }

    private int getIconPadding()
    {
        return iconPadding == null ? DimenUtils.getDensityPixels(resources, 2.0f) : iconPadding;
    }
}

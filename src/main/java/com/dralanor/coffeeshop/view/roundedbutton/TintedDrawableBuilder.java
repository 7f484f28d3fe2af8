/*
 * Makes a recoloured copy of a bitmap icon, centred on a transparent canvas that can be larger
 * than the icon. A Drawable set directly takes precedence over a resource id, and with neither,
 * build returns null. The tint is applied while the original bitmap is drawn onto the new bitmap.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

public class TintedDrawableBuilder
{
    private final Resources resources;
    private Drawable drawable;
    private int drawableResource = 0;
    private int iconTintColor = Color.WHITE;
    private Integer width;
    private Integer height;

    public TintedDrawableBuilder(Resources resources)
    {
        this.resources = resources;
    }

    public TintedDrawableBuilder setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
        return this;
    }

    public TintedDrawableBuilder setDrawableResource(@DrawableRes int drawableResource)
    {
        this.drawableResource = drawableResource;
        return this;
    }

    public TintedDrawableBuilder setIconTintColor(int iconTintColor)
    {
        this.iconTintColor = iconTintColor;
        return this;
    }

    public TintedDrawableBuilder setWidth(Integer width)
    {
        this.width = width;
        return this;
    }

    public TintedDrawableBuilder setHeight(Integer height)
    {
        this.height = height;
        return this;
    }

    public BitmapDrawable build()
    {
        // Order of precedence: the explicit drawable, then a non-zero resource id, otherwise null.
        return drawable != null ? getTintDrawable(drawable) : drawableResource != 0 ? getTintDrawable(resources.getDrawable(drawableResource)) : null;
    }

    private BitmapDrawable getTintDrawable(Drawable drawable)
    {
        // The source has to be a BitmapDrawable, because its bitmap is read directly.
        Bitmap originalBitmap = ((BitmapDrawable)drawable).getBitmap();
        Paint paint = new Paint();

        // SRC_ATOP paints the tint only where the icon is opaque, so the icon's shape keeps its
        // alpha but takes the new colour.
        paint.setColorFilter(new PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP));

        int originalBitmapWidth = originalBitmap.getWidth();
        int originalBitmapHeight= originalBitmap.getHeight();
        // The width and height only enlarge and never shrink: with a 48-pixel bitmap, 40 gives 48
        // and 64 gives 64.
        int newWidth = width != null && width > originalBitmapWidth ? width : originalBitmapWidth;
        int newHeight = height != null && height > originalBitmapHeight ? height : originalBitmapHeight;
        // ARGB_8888 keeps the area around the icon transparent.
        Bitmap resizedbitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(resizedbitmap);

        // Centres the icon: (64 - 48) / 2 = 8 pixels from each edge.
        canvas.drawBitmap(originalBitmap, (newWidth - originalBitmapWidth) / 2, (newHeight - originalBitmapHeight) / 2, paint);

        return new BitmapDrawable(resources, resizedbitmap);
    }
}

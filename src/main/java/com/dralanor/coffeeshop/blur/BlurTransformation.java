/*
 * Adapts the blur code to Picasso's Transformation interface: transform tries the RenderScript
 * blur in BlurUtils and, if RenderScript throws, uses the software FallbackBlur with the same
 * radius and scale.
 */
package com.dralanor.coffeeshop.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;
import android.util.Log;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    private final int radius;
    private final float bitmapScale;
    private final BlurUtils blurUtils;

    public BlurTransformation(Context context, int radius, float bitmapScale) {
        this.radius = radius;
        this.bitmapScale = bitmapScale;
        blurUtils = new BlurUtils(context);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap;
        try {
            bitmap = blurUtils.blurImage(source, radius, bitmapScale);
        } catch (RSRuntimeException e) {
            Log.e("BlurTransformation", "Got renderscript exception, fallbacking to inefficient blur.", e);
            bitmap = FallbackBlur.transformBlurImage(source, radius, bitmapScale);
        }
        // Picasso expects the input recycled when a different bitmap is returned; if both are the
        // same object, recycling would discard the result.
        if (source != bitmap) {
            source.recycle();
        }

        return bitmap;
    }

    @Override
    public String key() {
        // Radius 5 and scale 0.5 give "Blur/Renderscript?r=5&s=0.5", so differently blurred
        // results get distinct cache keys.
        return "Blur/Renderscript?r=" + radius + "&s=" + bitmapScale;
    }
}

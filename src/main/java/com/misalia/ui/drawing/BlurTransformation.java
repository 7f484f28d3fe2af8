/*
 * Blurs images loaded through Picasso: it blurs with RenderScriptBlur first, and if RenderScript
 * throws, it falls back to StackBlur with the same radius and scale.
 */
package com.misalia.ui.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;
import android.util.Log;

import com.squareup.picasso.Transformation;

public class BlurTransformation
        implements Transformation {

    private final int radius;
    private final float scale;
    private final RenderScriptBlur blurrer;

    public BlurTransformation(Context context, int radius, float scale) {
        this.radius = radius;
        this.scale = scale;
        this.blurrer = new RenderScriptBlur(context);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result;

        try {
            result = blurrer.blur(source, radius, scale);
        } catch (RSRuntimeException e) {
            Log.e("BlurTransformation", "Got renderscript exception, fallbacking to inefficient blur.", e);
            result = StackBlur.stackBlur(source, radius, scale);
        }

        // Picasso expects the input to be recycled when a different bitmap is returned;
        // RenderScriptBlur hands back the input itself at scale 1, hence the identity check.
        if (source != result) {
            source.recycle();
        }

        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so radius and scale keep differently blurred copies apart;
        // radius 10 and scale 0.5 give "Blur/Renderscript?r=10&s=0.5".
        return "Blur/"
                + "Renderscript"
                + "?r=" + radius
                + "&s=" + scale;
    }
}

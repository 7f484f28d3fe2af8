/*
 * Blurs a bitmap with RenderScript's intrinsic blur script. Each call creates a RenderScript
 * context, a script and two allocations, and destroys all four before returning. When scale is not
 * 1, the image is first downscaled and the result is a new bitmap of the scaled size. At scale 1,
 * the blurred pixels are copied back into the source, and the source itself is returned.
 */
package com.misalia.ui.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {

    private final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }

    public Bitmap blur(Bitmap source, float radius, float scale) {
        RenderScript renderScript;
        ScriptIntrinsicBlur blurScript;
        Allocation input;
        Allocation output;
        Bitmap result;

        // Returns before any RenderScript object is created.
        if (source == null) {
            return null;
        }

        renderScript = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, the layout of an ARGB_8888 bitmap.
        blurScript = ScriptIntrinsicBlur.create(
                renderScript, Element.U8_4(renderScript)
        );

        if (scale != 1f) {
            // Example: a 200x100 source at scale 0.25 becomes 50x25 before blurring, resized
            // without filtering.
            source = Bitmap.createScaledBitmap(
                    source,
                    Math.round(source.getWidth() * scale),
                    Math.round(source.getHeight() * scale),
                    false
            );

            result = Bitmap.createBitmap(source);

            input = Allocation.createFromBitmap(renderScript, source);
            output = Allocation.createFromBitmap(renderScript, result);
        } else {
            input = Allocation.createFromBitmap(
                    renderScript,
                    source,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
            );
            // The output shares the input's type, so copyTo can write it straight back into the
            // source bitmap.
            output = Allocation.createTyped(renderScript, input.getType());

            result = source;
        }

        blurScript.setRadius(radius);
        blurScript.setInput(input);
        blurScript.forEach(output);

        // At scale 1, this overwrites the caller's bitmap with the blurred pixels.
        output.copyTo(result);

        input.destroy();
        output.destroy();
        blurScript.destroy();
        renderScript.destroy();

        return result;
    }
}

/*
 * Blurs bitmaps with RenderScript's intrinsic blur, either a given image or a capture of the
 * current activity's whole window. Every public method ends in blurImage(Bitmap, float, float),
 * which can downsample first, runs the blur into an output allocation, copies it into a bitmap and
 * destroys all RenderScript objects before returning. The other overloads only supply the default
 * radius and scale or convert the scale for screen density.
 */
package com.dralanor.coffeeshop.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;

public class BlurUtils {
    private Context context;
    private static final float BITMAP_SCALE = 0.2f;
    private static final float BLUR_RADIUS = 12f;

    public BlurUtils(Context context) {
        this.context = context;
    }

    public Bitmap blurActivity() {
        return blurImage(getActivityScreenshot());
    }

    public Bitmap blurActivity(float radius, float scale) {
        return blurImage(getActivityScreenshot(), radius, scale);
    }

    public Bitmap blurActivity(float radius, float scale, boolean deviceIndependentPixels) {
        float scaleFactor = scale;

        if (deviceIndependentPixels) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Dividing by density turns a scale meant per dp into one per pixel: scale 0.6 at
            // density 3.0 becomes 0.2.
            scaleFactor /= metrics.density;
        }

        return blurImage(getActivityScreenshot(), radius, scaleFactor);
    }

    public Bitmap blurImage(Bitmap bitmap) {
        return blurImage(bitmap, BLUR_RADIUS, BITMAP_SCALE);
    }

    private Bitmap getActivityScreenshot() {
        // The context must be an Activity for this cast; the root view above the content frame
        // spans the whole window, and its drawing cache bitmap serves as the screenshot.
        View content = ((Activity) context).findViewById(android.R.id.content);
        View screenshotView = content.getRootView();

        screenshotView.setDrawingCacheEnabled(true);
        return screenshotView.getDrawingCache();
    }

    public Bitmap blurImage(Bitmap bitmap, float radius, float scale) {
        // A null bitmap, such as a missing drawing cache, yields null without creating any
        // RenderScript objects.
        if (bitmap == null) {
            return null;
        }

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation input;
        Allocation output;

        if (scale != 1) {
            // Scaling shrinks the work before blurring: 1080x1920 at the default 0.2 becomes
            // 216x384.
            int scaledWidth = Math.round(bitmap.getWidth() * scale);
            int scaledHeight = Math.round(bitmap.getHeight() * scale);

            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            // From here bitmap names the bitmap that receives the blurred pixels and is returned,
            // and the scaled bitmap is the blur's input.
            bitmap = Bitmap.createBitmap(bitmapScale);

            input = Allocation.createFromBitmap(renderScript, bitmapScale);
            output = Allocation.createFromBitmap(renderScript, bitmap);
        } else {
            // At scale 1 the caller's own bitmap is both the input and, through copyTo below, the
            // destination of the result.
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());
        }

        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(bitmap);

        // Everything created above is destroyed on every call, so nothing RenderScript-related is
        // kept between calls.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();

        return bitmap;
    }
}

/*
 * Renders a fixed bitmap through a BitmapShader, so the shape drawn, a circle or the bounds
 * rectangle, is filled with the picture scaled to cover it. onBoundsChange works out the scale and
 * offset once per size change and stores them in the shader's matrix; draw then only fills the
 * shape and strokes the border. Every setter changes paint state and calls invalidateSelf so the
 * host redraws.
 */
package com.misalia.ui.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap centre-cropped into a circle (or its plain bounds) with an optional border.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to canvas coordinates; rebuilt on each bounds change.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();
    private boolean circular;
    /**
     * 0, the default, draws no border; borderPaint's stroke width is kept equal to it by
     * setBorderWidth.
     */
    private float borderWidth;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels, but with the cover scale set in onBoundsChange the shape
        // never reaches past the bitmap.
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A RoundedDrawable of the drawable's picture, drawn at its intrinsic size (48 px when it has
     * none); a RoundedDrawable is returned as it is.
     */
    public static Drawable wrap(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        // Sizes of 0 or less fall back to 48 px per side.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable passed in keeps these bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new RoundedDrawable(bitmap);
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        invalidateSelf();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        // Cover scale: the larger ratio makes the bitmap fill both sides. Bitmap 100x50 in 80x80
        // bounds: max(0.8, 1.6) = 1.6, so it becomes 160x80 and is shifted by (80 - 160) / 2 = -40
        // in x and 0 in y, showing its middle.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // A stroke is centred on its path, so moving it in by half the width keeps it inside the
        // shape: width 4 draws a circle of radius r at r - 2, painting from r - 4 to r.
        float inset = borderWidth / 2f;
        if (circular) {
            float radius = Math.min(drawRect.width(), drawRect.height()) / 2f;
            canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius - inset, borderPaint);
            }
        } else {
            canvas.drawRect(drawRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRect(drawRect.left + inset, drawRect.top + inset, drawRect.right - inset, drawRect.bottom - inset, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the picture takes the filter; the border keeps its colour.
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

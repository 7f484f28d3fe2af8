/*
 * Makes a square crop of the source, draws it through a clamped bitmap shader into a circle on a
 * new ARGB_8888 bitmap, and recycles both intermediates. Only the circle survives.
 */
package com.misalia.android.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the picture to the largest centred circle, on a transparent
 * square background.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // Takes the shorter side and centres the square on the longer one. A 400×300 source gives
        // size 300, x 50 and y 0.
        final int size = Math.min(source.getWidth(), source.getHeight());
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        final Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can hand back the source itself when the crop covers all of it. Recycling
        // it then would destroy the square. Picasso expects the source to be recycled when a
        // different bitmap is returned.
        if (square != source) {
            source.recycle();
        }

        final Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(circle);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        final float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // A fixed key tells Picasso's cache that every use of this transformation gives the same
        // result.
        return "circle";
    }
}

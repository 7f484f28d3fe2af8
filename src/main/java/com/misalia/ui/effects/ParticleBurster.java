/*
 * Spawns a short particle burst: burst draws a translucent circle bitmap in the given color and
 * size, then launchParticles emits copies of it from a point into the container with the given id.
 * The view group's context must be an Activity, since it is cast to one.
 */
package com.misalia.ui.effects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.plattysoft.leonids.ParticleSystem;

public class ParticleBurster {
    private static Bitmap createParticleBitmap(int color, int size) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Set after the color, so alpha 130 replaces the color's own alpha.
        paint.setAlpha(130);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int radius = size / 2;
        // Radius is size / 2 with integer division; for size 11 the circle has radius 5, centered
        // at (5, 5).
        canvas.drawCircle(radius, radius, (float) radius, paint);
        return bitmap;
    }

    private static void launchParticles(Bitmap bitmap, Point point, ViewGroup viewGroup, int parentId) {
        BitmapDrawable drawable = new BitmapDrawable(viewGroup.getResources(), bitmap);
        Activity activity = (Activity) viewGroup.getContext();
        // skip if the container that would hold the particles is no longer on the screen
        if (activity.findViewById(parentId) == null)
            return;
        ParticleSystem particleSystem = new ParticleSystem(activity, 30, drawable, 1200, parentId);
        particleSystem.setSpeedRange(0.04f, 0.5f);
        particleSystem.setFadeOut(600);
        particleSystem.emit(point.x, point.y, 1000, 1200);
    }

    public static void burst(Point launchPoint, ViewGroup viewGroup, int color, int foreLayerId, int size) {
        Bitmap bitmap = createParticleBitmap(color, size);
        launchParticles(bitmap, launchPoint, viewGroup, foreLayerId);
    }
}

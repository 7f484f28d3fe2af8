package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids:LeonidsLib,
 * served only by JCenter, which is gone). Only the members the app calls: a burst of up to
 * maxParticles copies of a drawable, emitted from a point of the screen at a rate for a while,
 * flying out at a random angle with a speed in a range (pixels per millisecond), fading out at the
 * end of their life, drawn in a view laid over the parent with the given id.
 */
public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final int parentViewId;
    private final Random random = new Random();
    private float speedMin;
    private float speedMax;
    private long fadeOutMillis;

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive, int parentViewId) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
        this.parentViewId = parentViewId;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setFadeOut(long millis) {
        this.fadeOutMillis = millis;
        return this;
    }

    /**
     * Emits particlesPerSecond particles from the screen point (emitterX, emitterY) during
     * emittingTime milliseconds, never more than maxParticles in all.
     */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        View parentView = activity.findViewById(parentViewId);
        if (!(parentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) parentView;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        ParticleField field = new ParticleField(activity, emitterX - location[0], emitterY - location[1]);
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int count = Math.min(maxParticles, Math.max(1, (int) ((long) particlesPerSecond * emittingTime / 1000)));
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            long start = emittingTime <= 0 ? 0 : (long) i * emittingTime / count;
            field.particles.add(new Particle(start, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed));
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, emittingTime) + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            field.elapsed = a.getCurrentPlayTime();
            field.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(field);
            }
        });
        animator.start();
    }

    private static final class Particle {
        final long start;
        final float speedX;
        final float speedY;

        Particle(long start, float speedX, float speedY) {
            this.start = start;
            this.speedX = speedX;
            this.speedY = speedY;
        }
    }

    private final class ParticleField extends View {
        final List<Particle> particles = new ArrayList<>();
        final float originX;
        final float originY;
        long elapsed;

        ParticleField(Context context, float originX, float originY) {
            super(context);
            this.originX = originX;
            this.originY = originY;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            for (Particle particle : particles) {
                long age = elapsed - particle.start;
                if (age < 0 || age > timeToLive) {
                    continue;
                }
                long left = timeToLive - age;
                int alpha = fadeOutMillis > 0 && left < fadeOutMillis ? (int) (255 * left / fadeOutMillis) : 255;
                int x = (int) (originX + particle.speedX * age);
                int y = (int) (originY + particle.speedY * age);
                drawable.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                drawable.setAlpha(alpha);
                drawable.draw(canvas);
            }
        }
    }
}

/*
 * Draws an animated sound wave: a glow image that pulses in alpha behind two wide wave strips that
 * slide horizontally in opposite directions without end. The glow view exists from construction,
 * but the strips and all animators are built in a one-shot global layout callback, because their
 * size comes from the view's measured width. tryStart is called from that callback and from
 * onAttachedToWindow, and it runs the animations only once both have happened; detaching ends them
 * through pause. waveScaleY is kept in a field so it can be set, or animated through WAVE_SCALE_Y,
 * before the strips exist.
 */
package com.misalia.android.player.view.components;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misalia.android.R;
import com.dralanor.coffeeshop.util.screen.DimenUtils;

public class SoundWaveView extends FrameLayout {
    /**
     * Sizes are in dp of the artwork: the strip is 1591 wide and 42 high, and 320 is the width
     * that gets mapped onto the full view width.
     */
    private static final int WAVE_WIDTH = 1591;
    private static final int WAVE_HEIGHT = 42;
    private static final int WAVE_LOOP_WIDTH = 320;
    private static final int GLOW_FADE_MS = 1000;
    /**
     * One sweep of each strip takes this long, linear, restarting from its start value each time.
     */
    private static final int LOOP_DURATION_MS = 4666;

    /**
     * Null until the first layout callback has run; tryStart and pause check them before use.
     */
    ObjectAnimator wave1Animator;
    ObjectAnimator wave2Animator;
    Animator glowAnimator;
    View wave1;
    View wave2;
    GlowImageView glow;

    float waveScaleY = 1f;
    private float minGlowAlpha = 0.25f;
    private float maxGlowAlpha = 1f;
    /**
     * Animation can start only when this is true and the animators exist, so both paths call
     * tryStart.
     */
    private boolean isAttachedToWindow;

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        glow = new GlowImageView(context);
        addView(glow);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SoundWaveView);
        try {
            Drawable drawable = a.getDrawable(R.styleable.SoundWaveView_soundWaveViewGlowDrawable);
            if (drawable != null) {
                glow.setImageDrawable(drawable);
            }

            // Read from XML with the current fields as defaults, so attributes that are not set
            // keep 1 and 0.25.
            setMaxGlowAlpha(a.getFloat(R.styleable.SoundWaveView_soundWaveViewGlowAlphaMax, maxGlowAlpha));
            setMinGlowAlpha(a.getFloat(R.styleable.SoundWaveView_soundWaveViewGlowAlphaMin, minGlowAlpha));
        } finally {
            a.recycle();
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so this setup runs only for the first layout pass; a measured
                // width of zero at that moment gives zero-sized strips that are never rebuilt.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int screenWidth = getMeasuredWidth();

                // Scale maps the 320 dp loop width onto the view. As waveWidth is 1591 dp times
                // this scale, the strip is about 1591 / 320 ≈ 4.97 times the view width, for
                // example about 3580 px for a view 720 px wide.
                float scale = (float) screenWidth / DimenUtils.getDensityPixels(getResources(), WAVE_LOOP_WIDTH);

                wave1 = loadWave(scale, R.drawable.wave_part1_1, R.drawable.wave_part1_2);
                wave2 = loadWave(scale, R.drawable.wave_part2_1, R.drawable.wave_part2_2);

                // Re-applies any vertical scale that was set before the strips existed.
                setWaveScaleY(waveScaleY);

                setLayerType(View.LAYER_TYPE_HARDWARE, null);

                int waveWidth = (int) (DimenUtils.getDensityPixels(getResources(), WAVE_WIDTH) * scale);
                int waveHeight = (int) (DimenUtils.getDensityPixels(getResources(), WAVE_HEIGHT) * scale);

                addView(wave1, new LayoutParams(waveWidth, waveHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL));
                addView(wave2, new LayoutParams(waveWidth, waveHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL));

                wave1.setTranslationX(0);
                // Subtracting waveWidth from the view width places the strip's right edge on the
                // view's right edge; for the 720 px example that offset is about -2860. wave1 runs
                // from left-aligned to right-aligned and wave2 the reverse, so the two strips
                // always move in opposite directions across the same span.
                wave2.setTranslationX(-waveWidth + getMeasuredWidth());

                wave1Animator = ObjectAnimator.ofFloat(wave1, "translationX", 0, -waveWidth + getMeasuredWidth());
                wave2Animator = ObjectAnimator.ofFloat(wave2, "translationX", -waveWidth + getMeasuredWidth(), 0);
                configureAnimator(wave1Animator);
                configureAnimator(wave2Animator);

                // The glow loop captures minGlowAlpha and maxGlowAlpha here; setting them after
                // this point does not change the animator.
                glowAnimator = createGlowLoop(glow);

                // Starts only if the view is already attached; otherwise onAttachedToWindow starts
                // it later.
                tryStart();
            }
        });
    }

    public void setMaxGlowAlpha(float alpha) {
        maxGlowAlpha = alpha;
    }

    public void setMinGlowAlpha(float alpha) {
        minGlowAlpha = alpha;
    }

    public void setGlowResource(@DrawableRes int drawable) {
        glow.setImageResource(drawable);
    }

    final void tryStart() {
        // glowAnimator is not checked because the layout callback assigns it, together with the
        // wave animators, before it calls tryStart.
        if (wave1Animator == null || wave2Animator == null || !isAttachedToWindow) {
            return;
        }

        wave1Animator.start();
        wave2Animator.start();
        glowAnimator.start();
    }

    final void configureAnimator(ObjectAnimator animator) {
        animator.setDuration(LOOP_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    final Animator createGlowLoop(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", maxGlowAlpha, minGlowAlpha);
        animator.setDuration(GLOW_FADE_MS);
        animator.setInterpolator(new LinearInterpolator());
        // REVERSE with infinite repeats makes the glow fade from max to min over 1000 ms and back
        // again, one full pulse every 2000 ms.
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }

    /**
     * Lays the drawables side by side, each half the strip width and the full strip height,
     * stretched with FIT_XY; two drawables per call therefore fill the waveWidth that the frame
     * gives each strip.
     */
    final LinearLayout loadWave(float scale, @DrawableRes int ... drawables) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < drawables.length; i++) {
            ImageView image = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (DimenUtils.getDensityPixels(getResources(), WAVE_WIDTH / 2f) * scale),
                    (int) (DimenUtils.getDensityPixels(getResources(), WAVE_HEIGHT) * scale));
            image.setImageResource(drawables[i]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(image, params);
        }

        return container;
    }

    public void setWaveScaleY(float scaleY) {
        waveScaleY = scaleY;
        // The strips are null before the first layout; the value is kept in waveScaleY and applied
        // then.
        if (wave1 != null) {
            wave1.setScaleY(scaleY);
        }
        if (wave2 != null) {
            wave2.setScaleY(scaleY);
        }
    }

    public float getWaveScaleY() {
        return waveScaleY;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        tryStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // Ends the loops while off screen; reattaching calls tryStart, which starts them again.
        pause();
    }

    //Disable overlapping rendering for internal glow rendering optimization...
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void pause() {
        // Does nothing before the first layout has built the animators.
        if (wave1Animator == null || wave2Animator == null || glowAnimator == null) {
            return;
        }

        // end() jumps each animator to an end value instead of freezing it mid-way; resume starts
        // them again with start().
        wave1Animator.end();
        wave2Animator.end();
        glowAnimator.end();
    }

    public void resume() {
        tryStart();
    }

    /**
     * Lets an ObjectAnimator animate the strips' vertical scale through setWaveScaleY and
     * getWaveScaleY, even before the strips exist.
     */
    public static final Property<SoundWaveView, Float> WAVE_SCALE_Y = new Property<SoundWaveView, Float>(Float.class, "waveScaleY") {
        @Override
        public void set(SoundWaveView object, Float value) {
            object.setWaveScaleY(value);
        }

        @Override
        public Float get(SoundWaveView object) {
            return object.getWaveScaleY();
        }
    };

    //Optimization for reducing computing time for transparent pixels.
    static class GlowImageView extends ImageView {
        public GlowImageView(Context context) {
            super(context);
        }

        public GlowImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public GlowImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public GlowImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
            super(context, attrs, defStyle, defStyleRes);
        }

        /**
         * Returning false lets the glow's changing alpha be applied while drawing, without an
         * offscreen buffer.
         */
        @Override
        public boolean hasOverlappingRendering() {
            return false;
        }
    }
}

/*
 * Draws an animated logo as a stack of centered layers: a glow, a target image, a horizontally
 * mirrored copy of the target, and a center image. After the first layout pass, the two target
 * layers are paired in an AnimatorSet that spins them endlessly in opposite directions. A spring,
 * whose listener is registered only while attached, shrinks the targets and center toward 90
 * percent. Starting needs both the window attach and the built set, so tryStartAnimation is called
 * from each and only the later call starts anything.
 */
package com.misalia.android.ui.player.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misalia.android.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class LogoAnimated extends FrameLayout {

    /**
     * Last scale applied to the center image by the spring listener, from 1.0 down to 0.9.
     */
    private float scale = 1.0f;

    private final ImageView targetImage;
    private final ImageView mirroredTargetImage;
    private final ImageView centerImage;
    private final GlowView glowView;

    private boolean attached;

    /**
     * Null until the first global layout builds it, which is why every method that uses it checks
     * for null.
     */
    private AnimatorSet animatorSet;

    private Spring spring;

    private SpringListener springListener = new com.facebook.rebound.SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            double val = spring.getCurrentValue();
            // A spring value of 0 maps to scale 1.0 and 1 maps to 0.9, so 0.5 gives 0.95.
            // Overshoot past 1 shrinks the layers slightly below 0.9.
            float scaleX = (float) SpringUtil.mapValueFromRangeToRange(val, 0, 1, 1, 0.9);
            targetImage.setScaleX(scaleX);
            targetImage.setScaleY(scaleX);
            mirroredTargetImage.setScaleX(scaleX);
            mirroredTargetImage.setScaleY(scaleX);

            scale = (float) SpringUtil.mapValueFromRangeToRange(val, 0, 1, 1, 0.9);
            centerImage.setScaleX(scale);
            centerImage.setScaleY(scale);
        }
    };

    public LogoAnimated(Context context) {
        this(context, null);
    }

    public LogoAnimated(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoAnimated(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Create a spring to drive the animation
        SpringSystem springSystem = SpringSystem.create();
        // Rebound's SpringConfig takes tension then friction, here 500 and 10.
        SpringConfig springConfig = new SpringConfig(500, 10);
        spring = springSystem.createSpring().setSpringConfig(springConfig);

        // Add the glow view
        glowView = new GlowView(context);
        glowView.setMaxGlowAlpha(1.f);
        glowView.setGlowResource(R.drawable.btn_kiss_glow);
        // Children are drawn in the order they are added, so the glow sits beneath the targets and
        // the center image ends up on top.
        addView(glowView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Add the first target
        targetImage = new ImageView(context);
        targetImage.setImageResource(R.drawable.btn_kiss_target);
        addView(targetImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Add the reflected target
        mirroredTargetImage = new ImageView(context);
        mirroredTargetImage.setImageBitmap(loadFlippedBitmap(R.drawable.btn_kiss_target));
        addView(mirroredTargetImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Add the center image
        centerImage = new ImageView(context);
        centerImage.setImageResource(R.drawable.btn_kiss_center);
        addView(centerImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        glowView.setWaveScaleY(1.1f);
        glowView.setAlpha(1);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, on the first layout, so the
                // animator set is built only one time.
                LogoAnimated.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Animator targetRotation = createRotation(targetImage, false);
                Animator mirroredTargetRotation = createRotation(mirroredTargetImage, true);

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(targetRotation, mirroredTargetRotation);
                tryStartAnimation();
            }
        });
    }

    /**
     * Loads the given resource and flips it horizontally
     */
    private Bitmap loadFlippedBitmap(int resId) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the image left to right. The filtered createBitmap returns a
        // bitmap of the same size.
        matrix.preScale(-1.0f, 1.0f);

        Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Sets up the view's endless rotation animation
     */
    private Animator createRotation(View targetView, boolean reverseAnimation) {
        // With a single value, the animator starts from the view's current rotation. It makes one
        // turn every 4000 ms at linear speed and restarts forever. The mirrored layer gets -360
        // and turns the other way.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "rotation", (reverseAnimation) ? -360 : 360);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        // Paired with spring.removeListener(springListener) in onDetachedFromWindow.
        spring.addListener(springListener);

        tryStartAnimation();
    }

    public void tryStartAnimation() {
        // The spring is pushed toward 1 only when the set actually starts, so a running set is
        // left untouched.
        if (attached && animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();

            spring.setEndValue(1d);
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            // end jumps each rotation to its final value before stopping, unlike the cancel used
            // on detach. The glow is stopped too.
            animatorSet.end();

            glowView.stopGlow();
        }
    }

    public void startAnimation() {
        // Unlike tryStartAnimation, this ignores the attached flag and also starts the glow.
        if (animatorSet != null) {
            animatorSet.start();

            glowView.startGlow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // With attached false, tryStartAnimation will not start anything until the view is
        // attached again. The animators are cancelled here and restarted on the next attach.
        super.onDetachedFromWindow();
        spring.removeListener(springListener);
        attached = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public ImageView getCircularBtn() {
        return centerImage;
    }
}

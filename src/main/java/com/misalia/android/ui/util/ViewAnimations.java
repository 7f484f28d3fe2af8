package com.misalia.android.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.misalia.android.R;

/**
 * Shared view animations: fades that also set the visibility, resizes and scale pulses.
 */
public final class ViewAnimations {

    private static final long DURATION_MS = 300L;
    private static final long PULSE_MS = 600L;

    private ViewAnimations() {
    }

    /**
     * A running animation that can be started again or cancelled.
     */
    public static final class AnimationHandle {
        private final Animator animator;

        AnimationHandle(Animator animator) {
            this.animator = animator;
        }

        public void start() {
            animator.start();
        }

        /**
         * Starts again from the beginning, cancelling a run still in progress.
         */
        public void restart() {
            animator.cancel();
            animator.start();
        }

        public void cancel() {
            animator.cancel();
        }
    }

    public static void show(View view) {
        show(view, null, 1f);
    }

    /**
     * Makes the view visible and fades it in to the given alpha.
     */
    public static AnimationHandle show(View view, Animator.AnimatorListener listener, float alpha) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        return fadeTo(view, listener, alpha);
    }

    public static AnimationHandle showWithAlpha(View view, Animator.AnimatorListener listener, float alpha) {
        view.setVisibility(View.VISIBLE);
        return fadeTo(view, listener, alpha);
    }

    public static AnimationHandle fadeTo(View view, Animator.AnimatorListener listener, float alpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), alpha);
        animator.setDuration(DURATION_MS);
        if (listener != null) {
            animator.addListener(listener);
        }
        replaceFade(view, animator);
        animator.start();
        return new AnimationHandle(animator);
    }

    public static AnimationHandle fadeOut(View view, Animator.AnimatorListener listener) {
        return fadeOutTo(view, View.GONE, listener);
    }

    /**
     * Fades out, then the view is GONE.
     */
    public static AnimationHandle hide(View view) {
        return fadeOutTo(view, View.GONE, null);
    }

    /**
     * Fades out, then the view is INVISIBLE and keeps its space.
     */
    public static AnimationHandle makeInvisible(View view) {
        return fadeOutTo(view, View.INVISIBLE, null);
    }

    public static AnimationHandle makeInvisible(View view, Animator.AnimatorListener listener) {
        return fadeOutTo(view, View.INVISIBLE, listener);
    }

    private static AnimationHandle fadeOutTo(final View view, final int visibility, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    view.setVisibility(visibility);
                    view.setAlpha(1f);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        replaceFade(view, animator);
        animator.start();
        return new AnimationHandle(animator);
    }

    /**
     * A new fade cancels the view's running one, so a hide followed at once by a show does not
     * end with the view gone.
     */
    private static void replaceFade(View view, Animator animator) {
        Object running = view.getTag(R.id.view_animations_fade);
        if (running instanceof Animator) {
            ((Animator) running).cancel();
        }
        view.setTag(R.id.view_animations_fade, animator);
    }

    /**
     * Sets the size at once.
     */
    public static void resize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Animates the size from the current one to the given width and height.
     */
    public static void resizeAnimated(final View view, final int width, final int height, Animation.AnimationListener listener) {
        final int startWidth = view.getWidth();
        final int startHeight = view.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = (int) (startWidth + (width - startWidth) * interpolatedTime);
                params.height = (int) (startHeight + (height - startHeight) * interpolatedTime);
                view.setLayoutParams(params);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION_MS);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * One scale pulse up to the given factor and back; started by the caller.
     */
    public static AnimationHandle pulseScale(View view, float scale) {
        return new AnimationHandle(scaleAnimator(view, scale, 0));
    }

    /**
     * Starts a scale pulse that plays the given number of times.
     */
    public static AnimationHandle pulseScaleRepeat(View view, float scale, int repeat) {
        Animator animator = scaleAnimator(view, scale, Math.max(0, repeat - 1));
        animator.start();
        return new AnimationHandle(animator);
    }

    /**
     * Starts a scale pulse, forever when repeat is set.
     */
    public static AnimationHandle pulse(View view, float scale, boolean repeat) {
        Animator animator = scaleAnimator(view, scale, repeat ? ValueAnimator.INFINITE : 0);
        animator.start();
        return new AnimationHandle(animator);
    }

    /**
     * Starts an endless soft pulse.
     */
    public static AnimationHandle startPulse(View view) {
        return pulse(view, 1.2f, true);
    }

    /**
     * An endless alpha pulse, not started.
     */
    public static Animator animate(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f);
        animator.setDuration(PULSE_MS);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * Starts an endless bounce up by the given height in pixels.
     */
    public static AnimationHandle bounce(View view, int height) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -height);
        animator.setDuration(PULSE_MS);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return new AnimationHandle(animator);
    }

    private static Animator scaleAnimator(View view, float scale, int repeatCount) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale);
        for (ObjectAnimator animator : new ObjectAnimator[]{x, y}) {
            animator.setDuration(PULSE_MS / 2);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(repeatCount == ValueAnimator.INFINITE ? ValueAnimator.INFINITE : repeatCount * 2 + 1);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        return set;
    }
}

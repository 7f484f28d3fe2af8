/*
 * Drives one heart's float-away: a ValueAnimator runs from 0 to 1 on an accelerating curve, and
 * its update listener moves the view by a fixed offset, turns it toward an end rotation, may grow
 * it, and fades it out over the last 60% of the run. The listener reads the view's position,
 * rotation and scale when the animator is built, so the view must already be placed before
 * construction. Each frame then writes absolute values computed from those snapshots.
 */
package com.misalia.android.ui.view.reaction;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

class FloatingHeartAnimator extends ValueAnimator {

    FloatingHeartAnimator(View view, float translateX, float translateY, float
            endRotation, float endScale) {
        setFloatValues(0f, 1f);
        setInterpolator(new AccelerateInterpolator(0.7f));
        addUpdateListener(new FloatingHeartUpdateListener(view, translateX,
                translateY, endRotation, endScale));
    }

    private static class FloatingHeartUpdateListener implements
            AnimatorUpdateListener {
        private final float deltaX;
        private final float deltaY;
        private final float startY;
        private final float startX;
        private final float deltaRotation;
        private final float startRotation;
        private final float deltaScale;
        private final float startScale;
        private final View view;

        private FloatingHeartUpdateListener(
                View view, float translateX, float translateY, float endRotation,
                float endScale) {
            // Start values are captured here, not when the animation starts. Anything that moves
            // the view during a start delay is overwritten by the first frame.
            startY = view.getY();
            startX = view.getX();
            startRotation = view.getRotation();
            startScale = view.getScaleX();
            deltaX = translateX;
            deltaY = translateY;
            deltaRotation = endRotation - startRotation;
            deltaScale = endScale -
                    startScale;
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            view.setX(startX + (deltaX * value));
            view.setY(startY + (deltaY * value));
            view.setRotation(startRotation + (deltaRotation * value));
            // Scale is only driven when the end scale is larger than the start. Otherwise the view
            // keeps whatever scale it already has.
            if (deltaScale > 0) {
                float currentScale = startScale + (deltaScale * value);
                view.setScaleX(currentScale);
                view.setScaleY(currentScale);
            }
            applyFade(value);
        }

        private void applyFade(float animationState) {
            float fadePosition = 0.4f;
            if (animationState < fadePosition) {
                return;
            }
            // Alpha falls linearly from 1 at 0.4 to 0 at 1; for example, 0.7 gives 1 - 0.3/0.6 =
            // 0.5. Below 0.4 alpha is left untouched.
            float currentAlpha = 1 - ((animationState - fadePosition) / (1 -
                    fadePosition));
            view.setAlpha(currentAlpha);
        }
    }
}

/*
 * Grows the active heart from its base size to four times that size, easing in and out over 2000
 * ms after a 200 ms delay. On each frame the listener rewrites the width and height on the heart's
 * own LayoutParams and re-centers it on the anchor. The heart therefore swells around the anchor's
 * center rather than from a corner.
 */
package com.misalia.android.ui.view.reaction;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.misalia.android.R;
import com.misalia.shared.model.configuration.Experiments;

import app.configuration.ExperimentsProvider;

class ReactionSizeAnimator extends ValueAnimator {
    private final Experiments experiments = ExperimentsProvider.getInstance().getExperiments();

    ReactionSizeAnimator(View view, View anchorView) {
        setFloatValues(0f, 1f);
        setInterpolator(new AccelerateDecelerateInterpolator());
        addUpdateListener(new SizeUpdateListener(view, anchorView));
        setStartDelay(200);
        setDuration(2000);
    }

    private static class SizeUpdateListener implements AnimatorUpdateListener {

        private final int baseSize;
        private final int sizeDelta;

        private final View anchorView;
        private final View heartView;
        private final ViewGroup.LayoutParams heartParams;

        private SizeUpdateListener(View heartView, View anchorView) {
            baseSize = (int) heartView.getResources().getDimension(R.dimen.heart_size);
            this.anchorView = anchorView;
            // Equal to three base sizes, so the animation ends at four times the base.
            sizeDelta = 4 * baseSize - baseSize;
            this.heartView = heartView;
            this.heartParams = heartView.getLayoutParams();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // With a 48 px base, value 0.5 gives 48 + 144*0.5 = 120 px, placed 60 px left of and
            // above the anchor's center.
            int currentSize = (int) (baseSize + (sizeDelta * value));
            heartParams.width = currentSize;
            heartParams.height = currentSize;
            // Reapplying the mutated params requests a relayout, which makes the new size take
            // effect.
            heartView.setLayoutParams(heartParams);

            float x = anchorView.getX() + (anchorView.getWidth() / 2) - (currentSize / 2);
            float y = anchorView.getY() + (anchorView.getHeight() / 2) - (currentSize / 2);

            heartView.setX(x);
            heartView.setY(y);
        }
    }
}

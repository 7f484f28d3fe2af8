package com.misalia.ui.effects;

import android.animation.Animator;
import android.view.View;

/**
 * An Animator.AnimatorListener whose callbacks do nothing; subclasses override the ones they need,
 * mostly onAnimationEnd.
 */
public class AnimatorEndAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Makes the view visible as its animation starts.
     */
    public static class ShowListener extends AnimatorEndAdapter {
        private final View view;

        public ShowListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the view from the layout once its animation ends.
     */
    public static class HideListener extends AnimatorEndAdapter {
        private final View view;

        public HideListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(View.GONE);
        }
    }
}

/*
 * Swaps a group of views from one song's text to the next: the current content slides up and fades
 * out, updateText is called with the new song, then the views slide in from below and fade back
 * in. setSongInfo chooses between this animation and an immediate update. The single
 * transitionAnimator field holds whichever phase is running, so a newer song can cancel and
 * replace it. Subclasses supply updateText.
 */
package com.misalia.android.player.view.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.misalia.shared.model.Song;
import com.dralanor.coffeeshop.util.screen.DimenUtils;

public abstract class SongTransition {

    /**
     * Each of the two phases lasts 200 ms, so a full change takes about 400 ms.
     */
    private static final int TRANSITION_DURATION_MS = 200;
    /**
     * Distance in dp, scaled through the resources' density before use: negated for the out phase,
     * positive as the starting offset of the in phase.
     */
    private static final float TRANSITION_TRANSLATE_Y_DP = 20;
    /**
     * Every view in this array moves and fades together with the same values.
     */
    final View[] views;
    private final Resources resources;
    private Song songInfo;
    private AnimatorSet transitionAnimator;

    /**
     * Abstracts the behavior for playlist transition for any view set passed as parameters
     *
     * @param resources resources needed for screen density
     */
    public SongTransition(final Resources resources, final View... views) {
        this.resources = resources;
        this.views = views;
    }

    /**
     * Set the song
     * @param songInfo the song to set
     */
    public void setSongInfo(final Song songInfo) {
        // The text updates at once, with no animation, for the first song (stored song null) or
        // when the new song equals the stored one. A different song starts the transition, and its
        // text is applied later, at the end of the out phase.
        if (this.songInfo != null && !this.songInfo.equals(songInfo)) {
            startTransition(songInfo);
        } else {
            updateText(songInfo);
        }
        // Stored immediately, before the animation applies it, so a second call during the out
        // phase compares against the newer song.
        this.songInfo = songInfo;
    }

    /**
     * Abstract method that must be implemented
     * @param songInfo the song to set
     */
    protected abstract void updateText(Song songInfo);

    private void startTransition(final Song song) {
        // Cleared before cancelling, so the cancelled out transition does not show its song.
        final AnimatorSet previous = transitionAnimator;
        transitionAnimator = null;
        if (previous != null) {
            previous.cancel();
        }
        startOutTransition(song);
    }

    /**
     * Cancel current transition
     */
    public void cancelTransition() {
        // Cancelling leaves the views at whatever translation and alpha the animation had reached.
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
            transitionAnimator = null;
        }
    }

    private void startOutTransition(final Song song) {
        // The negative distance moves the views upward while alpha goes to 0. Each holder gives
        // only an end value, so the animators start from the views' current values.
        int transitionDistance = DimenUtils.getDensityPixels(resources, -TRANSITION_TRANSLATE_Y_DP);
        transitionAnimator = new AnimatorSet();
        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, transitionDistance);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);

        ObjectAnimator[] animators = new ObjectAnimator[views.length];
        for (int i = 0; i < views.length; i++) {
            animators[i] = ObjectAnimator.ofPropertyValuesHolder(views[i], translateYHolder, alphaHolder);
        }

        transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                for (int i = 0; i < views.length; i++) {
                    // Hardware layers stay on through both phases; the in phase's end listener
                    // switches them off.
                    views[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // An animator that startTransition cancelled, or that a newer transition replaced,
                // no longer matches the field, so its end callback neither writes its song nor
                // starts an in phase.
                if (animation != transitionAnimator) {
                    return;
                }
                // The text changes only once the views have faded out, then the in phase begins.
                updateText(song);
                startInTransition();
            }
        });

        transitionAnimator.playTogether(animators);
        transitionAnimator.setInterpolator(new AccelerateInterpolator());
        transitionAnimator.setDuration(TRANSITION_DURATION_MS);
        transitionAnimator.start();
    }

    /**
     * Jumps the views to their offset below rest and to full transparency, then animates them up
     * to zero translation and full alpha on a decelerating curve.
     */
    final void startInTransition() {
        int transitionDistance = DimenUtils.getDensityPixels(resources, TRANSITION_TRANSLATE_Y_DP);
        for (int i = 0; i < views.length; i++) {
            views[i].setTranslationY(transitionDistance);
            views[i].setAlpha(0f);
        }

        transitionAnimator = new AnimatorSet();
        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);

        ObjectAnimator[] animators = new ObjectAnimator[views.length];
        for (int i = 0; i < views.length; i++) {
            animators[i] = ObjectAnimator.ofPropertyValuesHolder(views[i], translateYHolder, alphaHolder);
        }

        transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                for (int i = 0; i < views.length; i++) {
                    // Drops the hardware layers that the out phase turned on at its start.
                    views[i].setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        });

        transitionAnimator.playTogether(animators);
        transitionAnimator.setInterpolator(new DecelerateInterpolator());
        transitionAnimator.setDuration(TRANSITION_DURATION_MS);
        transitionAnimator.start();
    }

}

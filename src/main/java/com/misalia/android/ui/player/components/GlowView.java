package com.misalia.android.ui.player.components;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

/**
 * The pulsing glow drawn beneath the logo: shows the glow drawable stretched vertically by the
 * wave scale, and fades it between zero and the maximum alpha while glowing.
 */
public class GlowView extends ImageView {

    private static final long GLOW_DURATION_MS = 1000;

    private float maxGlowAlpha = 1.f;
    private ObjectAnimator glowAnimator;

    public GlowView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setMaxGlowAlpha(float maxGlowAlpha) {
        this.maxGlowAlpha = maxGlowAlpha;
    }

    public void setGlowResource(int resId) {
        setImageResource(resId);
    }

    public void setWaveScaleY(float scaleY) {
        setScaleY(scaleY);
    }

    public void startGlow() {
        stopGlow();
        glowAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0.f, maxGlowAlpha).setDuration(GLOW_DURATION_MS);
        glowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        glowAnimator.start();
    }

    public void stopGlow() {
        if (glowAnimator != null) {
            glowAnimator.cancel();
            glowAnimator = null;
        }
        setAlpha(maxGlowAlpha);
    }
}

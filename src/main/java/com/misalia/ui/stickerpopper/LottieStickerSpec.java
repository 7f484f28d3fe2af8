/*
 * Sticker factory that plays a Lottie animation and removes the sticker holder from the foreground
 * layer when it ends. Particle tints are the ones passed to the constructor, returned unchanged on
 * every call, and the size scale is fixed.
 */
package com.misalia.ui.stickerpopper;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.misalia.ui.effects.AnimatorEndAdapter;
import com.misalia.ui.stickerpopper.StickerPopper.ScheduledTint;
import com.misalia.ui.stickerpopper.StickerPopper.StickerFactory;

public class LottieStickerSpec implements StickerFactory<LottieAnimationView> {
    private final String assetName;
    private final Iterable<ScheduledTint> particles;

    public LottieStickerSpec(String assetName, Iterable<ScheduledTint> particles) {
        this.assetName = assetName;
        this.particles = particles;
    }

    @Override
    public Iterable<ScheduledTint> getParticles(Context context) {
        return particles;
    }

    @Override
    public LottieAnimationView createView(View stickerHolder) {
        LottieAnimationView animationView = new LottieAnimationView(stickerHolder.getContext());
        animationView.setAdjustViewBounds(true);
        // assetName is parsed as JSON text, not looked up as an asset file; the composition
        // arrives asynchronously and is set when parsing succeeds, with a null cache key.
        LottieCompositionFactory.fromJsonString(assetName, null).addListener((c) -> { animationView.setComposition(c); });
        return animationView;
    }

    @Override
    public void animateIn(LottieAnimationView stickerView, View stickerHolder, FrameLayout foregroundLayer) {
        stickerView.playAnimation();
        stickerView.addAnimatorListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stickerView.cancelAnimation();
                foregroundLayer.removeView(stickerHolder);
            }
        });
    }

    @Override
    public float getScale() {
        // With StickerPopper's maximum width of a third of its own width, 1.5 gives half the
        // popper's width.
        return 1.5f;
    }

}

/*
 * Sticker factory for a static image resource. createView returns the image at zero scale, and
 * animateIn grows it to full size, then fades the whole holder out after one second and removes it
 * from the foreground layer. Particle tints come from a palette of the same image, so getParticles
 * yields two tints, or none when the drawable cannot be loaded.
 */
package com.misalia.ui.stickerpopper;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.misalia.ui.effects.AnimatorEndAdapter;
import com.misalia.ui.effects.ViewStyler;
import com.misalia.ui.stickerpopper.StickerPopper.ScheduledTint;
import com.misalia.ui.stickerpopper.StickerPopper.StickerFactory;

import java.util.ArrayList;
import java.util.List;

public class ImageStickerSpec implements StickerFactory<ImageView> {
    private final int imageResId;
    /**
     * Fraction returned by getScale, which StickerPopper multiplies by its maximum sticker width.
     */
    private final float scale;

    public ImageStickerSpec(int imageResId, float scale) {
        this.imageResId = imageResId;
        this.scale = scale;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public Iterable<ScheduledTint> getParticles(Context context) {
        List<ScheduledTint> retval = new ArrayList<>();

        Palette p = ViewStyler.generatePalette(context, imageResId);
        if (p != null) {
            int tint;
            // -1 is opaque white as an ARGB int, used when the palette has no matching swatch.
            int defaultColor = -1;
            tint = p.getVibrantColor(defaultColor);
            // Both tints share the 100 ms delay, so the vibrant and dominant bursts start
            // together.
            retval.add(new ScheduledTint(100, tint));

            tint = p.getDominantColor(defaultColor);
            retval.add(new ScheduledTint(100, tint));
        }
        return retval;
    }

    @Override
    public ImageView createView(View stickerHolder) {
        ImageView imageView = new ImageView(stickerHolder.getContext());
        imageView.setImageResource(imageResId);
        imageView.setAdjustViewBounds(true);
        // Starts invisible at zero scale until animateIn grows it.
        imageView.setScaleX(0);
        imageView.setScaleY(0);
        return imageView;
    }

    @Override
    public void animateIn(ImageView stickerView, View stickerHolder, FrameLayout foregroundLayer) {
        stickerView
                .animate()
                .scaleX(1.f)
                .scaleY(1.f)
                .setListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The fade starts only once the scale-in has ended, so the sticker holds
                        // at full size for at least the one-second start delay.
                        stickerHolder.animate()
                                .alpha(0)
                                .setStartDelay(1000)
                                .setListener(new AnimatorEndAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        foregroundLayer.removeView(stickerHolder);
                                    }
                                }).start();
                    }
                }).start();
    }

}

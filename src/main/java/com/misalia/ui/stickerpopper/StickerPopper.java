package com.misalia.ui.stickerpopper;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.ui.R;
import com.misalia.ui.effects.ParticleBurster;
import com.misalia.ui.effects.ViewStyler;

import java.util.Random;

/**
 * StickerPopper is an Android view that sticker instances of any type T extending View can be added to.
 * Stickers added to the StickerPopper are inflated with user information
 * and customized with the `stickerFactory` animations and aspects.
 */
public class StickerPopper extends FrameLayout {
    private final Random random = new Random();
    private int cornerIndex = -1;
    private int stickerMaxWidth;
    private int verticalOffset;
    private final int particleSize;
    private final FrameLayout foregroundLayer;

    /**
     * Creates a new instance.
     */
    public StickerPopper(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        particleSize = (int) getResources().getDimension(R.dimen.particle_size);

        foregroundLayer = new FrameLayout(context);
        // ParticleBurster finds this layer by id through the activity, so the id must be unique
        // there. Particles are drawn into it.
        foregroundLayer.setId(R.id.sticker_foreground_id);
        addView(foregroundLayer);
    }

    private Point randomStickerPosition(StickerFactory stickerFactory) {
        // These bounds keep the whole sticker inside the view and leave room below for the name
        // badge. Before the first layout they can be negative.
        int bottom = getHeight() - getStickerSize(stickerFactory) - verticalOffset;
        int right = getWidth() - getStickerSize(stickerFactory);
        int top = 0;
        int left = 0;

        // Starts at -1 so the first sticker uses case 0. It then cycles through the central half
        // and the top-left, bottom-right, top-right and bottom-left quarters, so consecutive
        // stickers spread out.
        cornerIndex = ++cornerIndex % 5;
        switch (cornerIndex) {
            case 0:
                // For example, right = 720 gives x between 180 and 540.
                top = (int) (bottom * .25f);
                bottom = (int) (bottom * .75f);
                left = (int) (right * .25f);
                right = (int) (right * .75f);
                break;
            case 1:
                bottom /= 2;
                right /= 2;
                break;
            case 2:
                top = bottom / 2;
                left = right / 2;
                break;
            case 3:
                left = right / 2;
                bottom /= 2;
                break;
            case 4:
                top = bottom / 2;
                right /= 2;
                break;
        }

        int x = randomInRange(left, right);
        int y = randomInRange(top, bottom);
        return new Point(x, y);
    }

    /**
     * Both ends are inclusive. An empty or inverted range returns the midpoint instead, since
     * nextInt needs a positive bound.
     */
    private int randomInRange(int fromInclusive, int toInclusive) {
        if (fromInclusive >= toInclusive) {
            return (fromInclusive + toInclusive) / 2;
        }
        return random.nextInt(toInclusive - fromInclusive + 1) + fromInclusive;
    }

    private int getStickerSize(StickerFactory stickerFactory) {
        // A third of the width times the scale: width 1080 and scale 1.5 give 540. Returns 0 until
        // onSizeChanged has run.
        return (int) (stickerMaxWidth * stickerFactory.getScale());
    }

    private void burstParticles(int centerX, int centerY, int color) {
        Point center = new Point(centerX, centerY);
        ParticleBurster.burst(center, this, color, R.id.sticker_foreground_id, particleSize);
    }

    private void scheduleParticles(StickerFactory<? extends View> stickerFactory, View stickerHolder) {
        Iterable<ScheduledTint> paletteParticles = stickerFactory.getParticles(getContext().getApplicationContext());

        int stickerX, stickerY;
        int[] loc = new int[2];
        // Screen coordinates of the holder, moved by half the sticker size to reach its center.
        stickerHolder.getLocationOnScreen(loc);
        stickerX = loc[0];
        stickerY = loc[1];
        stickerX += getStickerSize(stickerFactory) / 2;
        stickerY += getStickerSize(stickerFactory) / 2;

        for (ScheduledTint particle : paletteParticles) {
            int colorVal = particle.color;
            long delay = particle.delay;
            // Effectively final copies for the lambda.
            int finalStickerX = stickerX;
            int finalStickerY = stickerY;
            // The delay is in milliseconds; each burst runs on the UI thread once it passes.
            postDelayed(() -> burstParticles(finalStickerX, finalStickerY, colorVal), delay);
        }
    }

    /**
     * Adds a new sticker to the mozaic of stickers
     *
     * @param stickerFactory The instance of the sticker type
     * @param name           The name to inscribe the sticker with
     * @param color          the background color of the name badge
     */
    public <T extends View> void addSticker(StickerFactory<T> stickerFactory, String name,
                                   int color, Drawable drawable) {
        // first, inflate a sticker view
        Context context = getContext();
        // Inflated without a parent, so the root layout parameters are dropped and set here
        // instead.
        View stickerHolder = FrameLayout.inflate(context, R.layout.sticker_view, null);
        stickerHolder.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stickerHolder.getLayoutParams().width = getStickerSize(stickerFactory);
        // set the name and background color of the sticker
        TextView textview_name = stickerHolder.findViewById(R.id.tv_profile_name);
        textview_name.setText(name);
        // The badge color is used for both fill and outline; a color of 0 leaves no outline.
        ViewStyler.setRoundedBackground(textview_name, color, color);
        // now load the profile image
        ImageView imageView = stickerHolder.findViewById(R.id.iv_profile_picture);
        imageView.setImageDrawable(drawable);
        // hide the name tag until it fades in
        LinearLayout llName = stickerHolder.findViewById(R.id.llName);
        llName.setAlpha(0);
        // now create the sticker contents, using whatever cool animation it is
        T stickerView = stickerFactory.createView(stickerHolder);
        stickerView.setLayoutParams(new LayoutParams(getStickerSize(stickerFactory), LayoutParams.WRAP_CONTENT));
        FrameLayout stickerHolderView = stickerHolder.findViewById(R.id.sticker_holder);
        stickerHolderView.addView(stickerView);

        // now finally position it somewhere
        Point position = randomStickerPosition(stickerFactory);
        stickerHolder.setX(position.x);
        stickerHolder.setY(position.y);

        // now animate and add it to the foreground
        foregroundLayer.addView(stickerHolder);
        stickerFactory.animateIn(stickerView, stickerHolder, foregroundLayer);

        scheduleParticles(stickerFactory, stickerHolder);

        llName.animate().alpha(1)
                .setStartDelay(200)
                .setDuration(400)
                .start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, 1080 px of width gives a maximum sticker width of 360.
        stickerMaxWidth = (int) ((float) getWidth() / 3);
        verticalOffset = (int) (getResources().getDimension(R.dimen.sticker_name_height) +
                getResources().getDimension(R.dimen.md_two_square));
    }

    /**
     * Implementations build the sticker view, animate it in and remove the holder from the layer
     * at the end. getParticles receives the application context.
     */
    public interface StickerFactory<T extends View> {
        Iterable<ScheduledTint> getParticles(Context context);

        T createView(View stickerHolder);

        void animateIn(T stickerView, View stickerHolder, FrameLayout stickerLayer);

        float getScale();
    }

    // contains a tint that should be placed on the schedule at the provided delay.
    public static class ScheduledTint {
        /**
         * Delay in milliseconds before this tint's particles burst.
         */
        private long delay;
        private int color;

        public ScheduledTint(long delay, int color) {
            this.delay = delay;
            this.color = color;
        }
    }

}

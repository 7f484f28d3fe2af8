/*
 * Shows reaction hearts that rise from an anchor view. A handler tick drains queued ReactionBatch
 * entries every 500 ms while the layout is attached, and each batch spawns floating hearts with
 * staggered start delays. Separately, showHeart adds one active heart that ReactionSizeAnimator
 * grows, and popFirstHeart floats it off and bursts small hearts in proportion to how far it grew.
 * All hearts are ImageViews tinted by color and centered on the anchor. Once their float animation
 * ends, up to 40 are pooled for reuse. The anchor is resolved at measure time, so hearts can only
 * spawn after a measure pass has found it.
 */
package com.misalia.android.ui.view.reaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.shared.model.Color;

import app.social.party.item.ReactionBatch;
import app.configuration.ExperimentsProvider;
import app.async.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReactionLayout extends FrameLayout {
    /**
     * Resource id read from the first ReactionLayout styleable attribute, or -1 when absent. With
     * -1, onMeasure never sets anchorView.
     */
    private final int  anchorViewId;
    private       View anchorView;
    private final Random random = new Random();

    /**
     * Finished hearts that stay children of this layout at zero alpha until createHeartView reuses
     * them.
     */
    private final Queue<ImageView> recycledViews = new ConcurrentLinkedQueue<>();

    /**
     * addReaction fills this list from any thread, and flushReactions drains it while holding the
     * list's own lock.
     */
    private final List<ReactionBatch> pendingReactions =
            Collections.synchronizedList(new ArrayList<ReactionBatch>());
    /**
     * Created on the constructing thread, so the drain tick is posted to that thread's looper.
     */
    private final Handler             handler          = new Handler();
    /**
     * Holds the drain runnable only while the layout is attached. When empty, scheduleTick posts
     * nothing.
     */
    private Option<Runnable>          tickTasks        = Option.none();
    /**
     * The single growing heart from showHeart, and its size animator below. cancelAnimations or
     * popFirstHeart clears both.
     */
    private Option<ImageView>             activeViews = Option.none();
    private Option<ReactionSizeAnimator>  activeAnimators = Option.none();

    private final int heartSizePx =
            getResources().getDimensionPixelSize(R.dimen.heart_size);
    private final int layoutDirection =
            getResources().getConfiguration().getLayoutDirection();

    public ReactionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.ReactionLayout);
        try {
            anchorViewId = a.getResourceId(0, -1);
        } finally {
            a.recycle();
        }
    }

    /**
     * Reuses a pooled view if one exists, resetting the alpha and rotation the float animation
     * changed; otherwise it creates and adds a new view. Either way it sizes the view to
     * heartSizePx times scale and centers it on the anchor. For example, heartSizePx 48 and scale
     * 1.5 give a 72 px view placed 36 px left of and above the anchor's center. anchorView must
     * already be set.
     */
    private ImageView createHeartView(int color, double scale) {
        final ImageView view;
        if (recycledViews.size() > 0) {
            view = recycledViews.remove();
            view.setAlpha(1f);
            view.setRotation(0);
        } else {
            view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.animated_heart);
            addView(view);
        }
        final int size = (int) (heartSizePx * scale);
        view.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        float x = anchorView.getX() + (anchorView.getWidth() / 2);
        float y = anchorView.getY() + (anchorView.getHeight() / 2);
        view.setX(x - (size / 2));
        view.setY(y - (size / 2));
        view.setLayerType(LAYER_TYPE_HARDWARE, null);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setColorFilter(color);
        return view;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Assumes FrameLayout params; any other LayoutParams type fails this cast.
        final FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) params;
        // The layout itself is forced to LTR, so start/end gravity is mirrored by hand for RTL locales.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            int gravity = layoutParams.gravity;
            switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                case Gravity.START:
                    // For example, START|BOTTOM becomes RIGHT|BOTTOM: the vertical bits are kept
                    // and the relative horizontal bits are replaced.
                    layoutParams.gravity = gravity & Gravity.VERTICAL_GRAVITY_MASK | Gravity.RIGHT;
                    break;
                case Gravity.END:
                    layoutParams.gravity = gravity & Gravity.VERTICAL_GRAVITY_MASK | Gravity.LEFT;
                    break;
                default:
                    layoutParams.gravity = gravity;
                    break;
            }
        }
        super.addView(child, index, layoutParams);
    }

    public void addReaction(final ReactionBatch reaction) {
        pendingReactions.add(reaction);
    }

    /**
     * Stops the growing heart and removes its view outright instead of pooling it.
     */
    public synchronized void cancelAnimations() {
        for (ReactionSizeAnimator animator : activeAnimators) {
            animator.cancel();
            activeAnimators = Option.none();
        }
        for (ImageView imageView : activeViews) {
            removeView(imageView);
            activeViews = Option.none();
        }
    }

    /**
     * Ends the growing phase: stops the growth, floats the heart off with no delay, and returns
     * its grown scale, width divided by heartSizePx, which ranges from 1 up to the 4 that
     * ReactionSizeAnimator reaches. Above 1 it also bursts small hearts, counted by heartCountFor.
     * With no active heart it returns 1.
     */
    public synchronized float popFirstHeart(Color color) {
        for (ReactionSizeAnimator animator : activeAnimators) {
            animator.cancel();
            activeAnimators = Option.none();
        }
        for (ImageView imageView : activeViews) {
            imageView.animate().cancel();
            animateHeart(0, imageView);
            activeViews = Option.none();
            float scale = imageView.getWidth() / (float) heartSizePx;
            if (scale > 1) {
                spawnSmallHearts(color, heartCountFor(scale));
            }
            return scale;
        }
        return 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts the 500 ms drain loop. On detach the pending post is removed and
        // tickTasks is emptied, so DrainRunnable stops rescheduling.
        tickTasks = Option.some(new DrainRunnable());
        scheduleTick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (Runnable runnable : tickTasks) {
            handler.removeCallbacks(runnable);
        }
        tickTasks = Option.none();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (anchorViewId == -1) {
            return;
        }
        // Looks the anchor up on every measure; if the lookup fails, the previous anchor is kept.
        View anchorView = findViewById(anchorViewId);
        if (anchorView != null) {
            this.anchorView = anchorView;
        }
    }

    private void postSpawn(final int delay, final int color,
                           final double scale) {
        // Hands the spawn to AmpApplication.runOnMainThread. Here delay is the animator's start
        // delay in ms, not a posting delay.
        AmpApplication.runOnMainThread(() -> spawnHeart(color, scale, delay));
    }

    /**
     * Only one growing heart may exist; further calls are ignored until it is cancelled or popped.
     */
    public synchronized void showHeart(int color) {
        if (activeViews.isPresent()) {
            return;
        }

        final ImageView view = createHeartView(color, 1);
        activeViews = Option.some(view);
        startSizeAnimation(view);
    }

    private void startSizeAnimation(ImageView view) {
        ReactionSizeAnimator reactionSizeAnimator = new ReactionSizeAnimator
                (view, anchorView);

        activeAnimators = Option.some(reactionSizeAnimator);
        reactionSizeAnimator.start();
    }

    private void spawnHeart(int color, double scale, int delay) {
        animateHeart(delay, createHeartView(color, scale));
    }

    private void spawnSmallHearts(Color color, int count) {
        // Each delay is round(600 * sqrt(count) / (i+1)^k) ms with a fixed exponent k. The divisor
        // grows with i, so each later heart starts sooner, while a larger count lengthens every
        // delay by a factor of sqrt(count).
        double sq = Math.pow(count, 0.5);
        for (int i = 1; i <= count; i++) {
            final ImageView view = createHeartView(color.getColor(), 1);
            double y;
            double yMax = 600;
            // Start delays grow sublinearly with the heart's position
            y = Math.round(yMax / (Math.pow(i + 1, 0.7692307829856873) / sq));
            animateHeart((int) y, view);
        }
    }

    /**
     * Maps a grown scale to a burst size of round((scale-1)/4 * max); with a maximum of 20, a
     * scale of 3 gives 10. Scale 4, the full growth, is special-cased to the whole maximum, where
     * the formula would give only three quarters of it.
     */
    private int heartCountFor(final float scale) {
        if (scale == 4) {
            return ExperimentsProvider
                    .getInstance()
                    .getExperiments()
                    .maxSmallHeartsCount();
        }
        return Math.round(((scale - 1) / 4) *
                ExperimentsProvider
                        .getInstance()
                        .getExperiments()
                        .maxSmallHeartsCount());
    }

    private void recycleView(ImageView view) {
        view.clearAnimation();

        // Keeps at most 40 spare views; past that, the view is removed from the layout instead of
        // pooled.
        if (recycledViews.size() < 40) {
            recycledViews.add(view);
        } else {
            removeView(view);
        }
    }

    /**
     * Floats the view off with a random offset, rotation, scale and duration, then returns it to
     * the pool when the animation ends. Cancelling also triggers that, because onAnimationEnd
     * fires after cancel.
     */
    private void animateHeart(final int delay, final ImageView view) {
        ValueAnimator animator =
                new FloatingHeartAnimator(view, getTranslateX(), getTranslateY(), getRotate(),
                        getScale())
                        .setDuration(getDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recycleView(view);
            }
        });
        animator.setStartDelay(delay);
        animator.start();
        view.animate().cancel();
    }

    private void flushReactions() {
        synchronized (pendingReactions) {
            int total = 0;
            int i = 0;
            for (ReactionBatch reaction : pendingReactions) {
                total += reaction.getCount();
            }
            float ratio = 1;
            // Caps one flush at about 10 hearts. When the total is above 10, each batch's count is
            // scaled by 10/total, but every batch still gets at least one; with a total of 40, a
            // batch of 20 yields 5.
            if (total > 10) {
                ratio = 10 / (float) total;
            }
            for (ReactionBatch reaction : pendingReactions) {
                int count = Math.max(Math.round(reaction.getCount() * ratio), 1);
                while (count > 0) {
                    // The delay grows by count*10 ms while count falls. A batch of 3 starting from
                    // zero therefore spawns at 30, 50 and 60 ms, and the next batch continues from
                    // 60.
                    i += count * 10;

                    postSpawn(i, reaction.getColor().getColor(), reaction.getScale());
                    if (reaction.getScale() > 1.0) {
                        spawnSmallHearts(Color.fromInt(reaction.getColor().getColor()), heartCountFor
                                ((float) reaction.getScale()));
                    }

                    count--;
                }
            }
            // Cleared inside the same lock that addReaction's add takes, so nothing added can slip
            // in between iteration and clear.
            pendingReactions.clear();
        }
    }

    private int randomBetween(int min, int max) {
        // Inclusive on both ends: randomBetween(-45, 45) returns one of 91 values.
        return random.nextInt((max - min) + 1) + min;
    }

    private int getDuration() {
        return randomBetween(1500, 2200);
    }

    private float getRotate() {
        return randomBetween(-45, 45);
    }

    private float getScale() {
        // Returns 1.00 to 2.00 in steps of 0.01.
        return randomBetween(100, 200) / 100f;
    }

    private int dpToPx(int value) {
        float scale = getContext().getResources().getDisplayMetrics().density;

        return Math.round(value * scale);
    }

    /**
     * Drifts 0 to 40 dp, leftward in LTR and rightward in RTL.
     */
    private float getTranslateX() {
        int direction = -1;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            direction = 1;
        }
        return direction * dpToPx(randomBetween(0, 40));
    }

    private float getTranslateY() {
        float yVal = randomBetween(50, 100) / 100f;
        // Negative, so hearts rise by 50% to 100% of this layout's height.
        return -1 * getHeight() * yVal;
    }

    private void scheduleTick() {
        tickTasks.forEach(this::postTick);
    }

    private void postTick(final Runnable task) {
        handler.postDelayed(task, 500);
    }

    /**
     * Each run drains pending reactions, then reposts itself as long as tickTasks is still set.
     */
    private class DrainRunnable implements Runnable {
        @Override
        public void run() {
            flushReactions();
            scheduleTick();
        }
    }
}

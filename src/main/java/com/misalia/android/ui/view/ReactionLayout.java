/*
 * Shows a burst of floating hearts over this layout's first child for incoming reactions.
 * Reactions are either animated at once through emitReaction or queued with enqueueReaction and
 * drained by a self-repeating flush task every 500 ms, which caps the number of hearts per batch
 * at about ten and staggers their start times. Each heart runs on the main looper using an
 * ImageView taken from a pool of up to 40. Views go back to the pool when their animation ends,
 * and the pool is shared across batches.
 */
package com.misalia.android.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misalia.android.R;
import com.misalia.shared.social.model.Reaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReactionLayout extends FrameLayout {

    private final Random random;

    /**
     * Pooled hearts stay children of this layout and are reused instead of being added again.
     */
    private final Queue<ImageView> viewPool;

    /**
     * One params object is shared by every new heart, so all hearts get the target's current width
     * as both width and height.
     */
    private final FrameLayout.LayoutParams layoutParams;

    /**
     * Synchronized so that enqueueReaction's add cannot interleave with a flush, which holds the
     * list's lock while it reads and clears it.
     */
    private final List<Reaction> pendingReactions;

    /**
     * Bound to the looper of the thread that builds the view; it only runs the flush timer.
     */
    private final android.os.Handler handler;

    private final Runnable flushTask;

    private final android.os.Handler mainHandler;

    private View target;

    public ReactionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.random = new Random();
        this.viewPool = new ConcurrentLinkedQueue<>();
        this.layoutParams = new FrameLayout.LayoutParams(0, 0);
        this.pendingReactions = Collections.synchronizedList(new ArrayList<Reaction>());
        this.handler = new android.os.Handler();
        this.flushTask = new FlushTask();
        this.mainHandler = new android.os.Handler(Looper.getMainLooper());

        init();
    }

    public ReactionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.random = new Random();
        this.viewPool = new ConcurrentLinkedQueue<>();
        this.layoutParams = new LayoutParams(0, 0);
        this.pendingReactions = Collections.synchronizedList(new ArrayList<Reaction>());
        this.handler = new android.os.Handler();
        this.flushTask = new FlushTask();
        this.mainHandler = new android.os.Handler(Looper.getMainLooper());

        init();
    }

    public ReactionLayout(Context context) {
        super(context);
        this.random = new Random();
        this.viewPool = new ConcurrentLinkedQueue<>();
        this.layoutParams = new LayoutParams(0, 0);
        this.pendingReactions = Collections.synchronizedList(new ArrayList<Reaction>());
        this.handler = new android.os.Handler();
        this.flushTask = new FlushTask();
        this.mainHandler = new android.os.Handler(Looper.getMainLooper());

        init();
    }

    private void init() {
        scheduleFlush();
    }

    public void enqueueReaction(Reaction reaction) {
        pendingReactions.add(reaction);
    }

    public void emitReaction(Reaction reaction) {
        // Skips the queue: a single heart with no start delay.
        animateHeart(0, reaction.getType().getColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() != 0) {
            // Hearts start at the first child's position and take its size, so nothing animates
            // until a measure pass has set this.
            target = getChildAt(0);
        }
    }

    private void flushReactions() {
        // Iterating a synchronized list needs its lock held, which also keeps new reactions out
        // until clear().
        synchronized (pendingReactions) {
            int totalPending = 0;
            for (Reaction reaction : pendingReactions) {
                totalPending += reaction.getCount();
            }

            float factor = 1.0f;
            int ANIMATION_LIMIT = 10;
            if (totalPending > ANIMATION_LIMIT) {
                // Scales every count down when the batch is large. With 25 pending, the factor is
                // 0.4 and a reaction of 5 gives round(2.0) = 2 hearts. A reaction of 1 gives
                // round(0.4) = 0, which is raised to 1, so the batch can go past ten.
                factor = (float) ANIMATION_LIMIT / totalPending;
            }

            int delay = 0;
            int DELAY_UNIT = 10;
            for (Reaction reaction : pendingReactions) {
                int animationCount = Math.round(reaction.getCount() * factor);
                animationCount = Math.max(animationCount, 1);

                for (int i = animationCount; i > 0; i--) {
                    // The delay keeps growing across reactions, with shorter steps toward the end
                    // of each reaction. Two hearts starting from 0 get delays of 20 and then 30
                    // ms.
                    delay += i * DELAY_UNIT;
                    animateHeart(delay, reaction.getType().getColor());
                }
            }
            pendingReactions.clear();
        }
    }

    private void animateHeart(int delay, int colorFilter) {
        // View creation and animation are posted to the main looper, so callers on other threads
        // get no direct view access.
        mainHandler.post(() -> {
            if (target == null) {
                return;
            }
            ImageView view = obtainView(colorFilter);
            Animator animator = new HeartAnimator(view, getTranslateX(), getTranslateY(), getRotate(), getScale())
                    .setDuration(getDuration());
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    recycleView(view);
                }
            });
            animator.setStartDelay(delay);
            animator.start();
        });
    }

    private ImageView obtainView(int colorFilter) {
        ImageView view;
        if (viewPool.size() > 0) {
            view = viewPool.remove();
            // Reset scale, alpha and rotation to their defaults, because a recycled view keeps
            // whatever its last animation left behind.
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
            view.setRotation(0);
        } else {
            int width = target.getWidth();
            int paddingStart = target.getPaddingStart();
            int paddingTop = target.getPaddingTop();
            int paddingEnd = target.getPaddingEnd();
            int paddingBottom = target.getPaddingBottom();

            layoutParams.width = width;
            layoutParams.height = width;
            view = new ImageView(getContext());
            view.setImageResource(R.drawable.heart);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.setLayoutParams(layoutParams);
            view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            addView(view);
        }
        view.setX(target.getX());
        view.setY(target.getY());
        view.setColorFilter(colorFilter);
        return view;
    }

    private void recycleView(ImageView view) {
        view.clearAnimation();
        // Extra views past 40 are removed from the layout, which bounds the number of idle
        // children.
        if (viewPool.size() < 40) {
            viewPool.add(view);
        } else {
            removeView(view);
        }
    }

    private void scheduleFlush() {
        final long delay = 500L;
        // FlushTask re-posts itself after each flush until the layout is detached.
        handler.postDelayed(flushTask, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before scheduling keeps a second reattach from leaving two flush loops running.
        handler.removeCallbacks(flushTask);
        scheduleFlush();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flushTask);
        super.onDetachedFromWindow();
    }

    private int getDuration() {
        return randomInRange(1500, 2200);
    }

    private float getRotate() {
        return randomInRange(-45, 45);
    }

    private float getTranslateY() {
        // The offset is 50–100% of the layout height, negated so the heart moves up. A value of 75
        // with a height of 800 gives -600.
        return (float) randomInRange(50, 100) / 100 * (getHeight() * -1);
    }

    private float getTranslateX() {
        // The sideways drift is ±40 dp, converted to pixels for the current screen density.
        return dpToPx(randomInRange(-40, 40));
    }

    private float getScale() {
        return (float) randomInRange(100, 200) / 100;
    }

    private int randomInRange(int min, int max) {
        // Both bounds are inclusive. For -45..45 this is nextInt(91) - 45.
        return random.nextInt((max - min) + 1) + min;
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private class FlushTask implements Runnable {
        @Override
        public void run() {
            flushReactions();
            scheduleFlush();
        }
    }
}

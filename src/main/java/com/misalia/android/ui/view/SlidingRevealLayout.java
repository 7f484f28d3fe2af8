/*
 * Stacks its inflated children as full-size slides and reveals one after another by shrinking the
 * width of the slide on top, driven by taps, drags and flings. After inflation every child is
 * wrapped in a black FrameLayout with a right padding strip. After the first layout each child is
 * pinned to the layout's size, so shrinking a wrapper crops its content instead of squeezing it. A
 * slide counts as visible when its wrapper is wider than half the layout. Drags and width
 * animations both end in onSlideChanged, which reports index changes to the
 * SwipeViewChangeListener; the listener also hears raw touch down and up and reaching either end.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Beautiful reveal effect of child views.
 */
public class SlidingRevealLayout extends FrameLayout implements View.OnTouchListener {

    /**
     * Width of the black strip on each wrapper's right and of the extra width given to the layout:
     * 3dp, for example 9 px at density 3.
     */
    private final int paddingPx = dpToPx(3);
    /**
     * Children are stored last child first, so index 0 is the one drawn on top; slideLayouts holds
     * their wrappers in the same order.
     */
    private final List<View> originalChildren = new ArrayList<>();
    private final List<ViewGroup> slideLayouts = new ArrayList<>();
    /**
     * The index last reported by onSlideChanged, compared with the newly computed one to detect a
     * change.
     */
    private int visibleIndex = 0;

    private GestureDetector gestureDetector;
    private SwipeViewChangeListener swipeListener;

    public SlidingRevealLayout(Context context) {
        super(context);
        init();
    }

    public SlidingRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SlidingRevealLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());

        setOnTouchListener(this);

        // Runs once, on the first layout, when getWidth and getHeight are known, and then removes
        // itself.
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                adjustLayoutWidths();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Wrapping happens only here, so children added after inflation do not become slides.
        collectChildren();
    }

    public int getVisibleSlideIndex() {
        // Returns the first, that is topmost, slide wider than half the layout, or -1 when no
        // slide is, for example when all are shrunk to zero.
        for (int i = 0; i < slideLayouts.size(); i++) {
            final ViewGroup slideLayout = slideLayouts.get(i);
            if (slideLayout.getWidth() > getWidth() / 2) {
                return i;
            }
        }

        return -1;
    }

    public void setSwipeViewChangeListener(SwipeViewChangeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (swipeListener != null) {

            // The listener gets raw down and up events before gesture handling.
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    swipeListener.onTouchDown();
                    break;

                case MotionEvent.ACTION_UP:
                    swipeListener.onTouchUp();
                    break;
            }
        }

        // settle the partly revealed slide when the gesture detector did not handle the release
        if (!gestureDetector.onTouchEvent(event)
                && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            // A tap or a fast fling makes the detector return true and skips this. A drag release
            // lands here and snaps the slide: fully open if more than half remains, else closed.
            // For example, 700 of 1080 px animates to 1080 and 400 animates to 0.
            ViewGroup slideToReveal = findSlideToReveal(true);
            if (slideToReveal != null) {
                int toWidth = slideToReveal.getWidth() > getWidth() / 2 ? getWidth() : 0;

                animateSlide(slideToReveal, toWidth);
            }
        }

        // Always consumes the event so the detector keeps receiving the whole gesture.
        return true;
    }

    public void showNext() {

        final int visibleIndex = getVisibleSlideIndex();

        // On the last slide there is nothing beneath to reveal, so only onEndReached fires.
        // Otherwise the visible slide animates to width 0, uncovering the next one.
        if ((visibleIndex + 1) == slideLayouts.size()) {
            if (swipeListener != null) {
                swipeListener.onEndReached();
            }
        } else {

            ViewGroup slideLayout = slideLayouts.get(visibleIndex);

            animateSlide(slideLayout, 0);
        }
    }

    public void bounceVisible() {

        final ViewGroup slideLayout = slideLayouts.get(getVisibleSlideIndex());

        // Shrinks the visible slide by a twentieth and back in a loop, for example from 1080 to
        // 1026. onSlideChanged stops the loop when it clears that slide's animation.
        animateReveal(slideLayout, slideLayout.getWidth() - (slideLayout.getWidth() / 20), 500);
    }

    private void collectChildren() {
        // Reverse order puts the topmost child first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            originalChildren.add(getChildAt(i));
        }

        wrapChildren();
    }

    private void wrapChildren() {
        for (View child : originalChildren) {

            FrameLayout slideLayout = new FrameLayout(getContext());

            slideLayouts.add(slideLayout);

            // The wrapper is sized from the child's layout params so it takes the child's place.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(child.getLayoutParams());
            param.height = child.getLayoutParams().height;
            param.width = child.getLayoutParams().width;

            slideLayout.setLayoutParams(param);
            slideLayout.setPadding(0, 0, paddingPx, 0);
            slideLayout.setBackgroundResource(android.R.color.black);

            // The wrapper goes in at the child's index, so drawing order is unchanged. The child
            // has to leave this layout before the wrapper can take it as its own child.
            int indexOfChild = indexOfChild(child);

            removeViewAt(indexOfChild);
            addView(slideLayout, indexOfChild);

            slideLayout.addView(child);
        }
    }

    /**
     * Pins each child to the layout's current size. The layout and each wrapper then get paddingPx
     * more width, so the black strip sits beyond the child's width.
     */
    private void adjustLayoutWidths() {
        int width = getWidth();
        int height = getHeight();

        for (View child : originalChildren) {

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
            param.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            child.setLayoutParams(param);
        }

        getLayoutParams().width = getWidth() + paddingPx;

        for (ViewGroup slideLayout : slideLayouts) {
            slideLayout.getLayoutParams().width = slideLayout.getWidth() + paddingPx;
        }
    }

    private ViewGroup findSlideToReveal(boolean forward) {
        // Forward returns the highest-index slide narrower than the layout, the one to grow back.
        // Backward returns the lowest-index slide with width left, the one to shrink, skipping the
        // last slide so it stays in place. Returns null when nothing matches.
        if (forward) {
            for (int i = slideLayouts.size() - 1; i >= 0; i--) {
                ViewGroup layout = slideLayouts.get(i);

                if (layout.getWidth() < getWidth()) {
                    return layout;
                }
            }
        } else {
            for (int i = 0; i < slideLayouts.size(); i++) {

                if (i < slideLayouts.size() - 1) {
                    ViewGroup layout = slideLayouts.get(i);

                    if (layout.getWidth() > 0) {
                        return layout;
                    }
                }
            }
        }

        return null;
    }

    private void onSlideChanged() {
        int visibleSlideIndex = getVisibleSlideIndex();

        // The listener hears only real changes, old index first; either side can be -1.
        if (visibleSlideIndex != visibleIndex && swipeListener != null) {
            swipeListener.onIndexChanged(visibleIndex, visibleSlideIndex);
        }

        visibleIndex = visibleSlideIndex;

        // The newly visible slide's animation is cleared with its listener detached first, so
        // clearing fires no end callback. That stops a bounce loop and keeps animateSlideTo from
        // re-entering here.
        if (visibleIndex >= 0 && visibleIndex < slideLayouts.size()) {
            final ViewGroup slide = slideLayouts.get(visibleIndex);
            final Animation running = slide.getAnimation();
            if (running != null) {
                running.setAnimationListener(null);
            }
            slide.clearAnimation();
        }
    }

    private void dragSlide(ViewGroup slideLayout, float dragX) {
        int fromWidth = slideLayout.getWidth();
        // A finger moving left gives a positive dragX and narrows the slide. The result is clamped
        // to between 0 and the layout width; for example, width 500 with dragX -40 gives 540.
        int toWidth = (int) -dragX + fromWidth;

        if (toWidth < 0) toWidth = 0;
        if (toWidth > getWidth()) toWidth = getWidth();

        // Params are updated and onSlideChanged runs only when the width actually moves.
        if (toWidth != fromWidth) {

            ViewGroup.LayoutParams layoutParams = slideLayout.getLayoutParams();
            layoutParams.width = toWidth;
            slideLayout.setLayoutParams(layoutParams);

            onSlideChanged();
        }
    }

    private void animateSlide(ViewGroup slideLayout, int toWidth) {
        int fromWidth = slideLayout.getWidth();
        int difference = Math.abs(toWidth - fromWidth);
        // Duration scales with distance, so a full-width change takes 300 ms; for example, 540 of
        // 1080 px takes 150 ms.
        double relative = (double) difference / getWidth();
        long duration = (long) (relative * 300.0);

        animateSlideTo(slideLayout, toWidth, duration);
    }

    private void flingSlide(ViewGroup slideLayout, int toWidth, float velocity) {
        int fromWidth = slideLayout.getWidth();
        long duration = (long) ((double) Math.abs(toWidth - fromWidth) / getWidth() * 300.0);

        // The time the fling's speed would need, in ms; for example, 600 px at 3000 px/s takes 200
        // ms. The shorter time wins, so fast flings finish sooner. onFling passes only velocities
        // of at least 300 in magnitude.
        long flingDuration = (int) (Math.abs((toWidth - fromWidth) / velocity) * 1000.0f);

        duration = Math.min(flingDuration, duration);

        animateSlideTo(slideLayout, toWidth, duration);
    }

    private void animateReveal(final ViewGroup slideLayout, int toWidth, long duration) {
        // Moves to toWidth with deceleration, then returns at double speed with acceleration, and
        // repeats because each animation's end starts the other. Both capture the width at call
        // time, so every cycle returns there.
        final WidthAnimation inAnimation = new WidthAnimation(slideLayout, slideLayout.getWidth(), toWidth);
        inAnimation.setDuration(duration);
        inAnimation.setInterpolator(new DecelerateInterpolator());

        final WidthAnimation outAnimation = new WidthAnimation(slideLayout, toWidth, slideLayout.getWidth());
        outAnimation.setDuration(duration / 2);
        outAnimation.setInterpolator(new AccelerateInterpolator());

        inAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                slideLayout.startAnimation(outAnimation);
            }
        });

        outAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                slideLayout.startAnimation(inAnimation);
            }
        });

        slideLayout.startAnimation(inAnimation);
    }

    private void animateSlideTo(ViewGroup slideLayout, int toWidth, long duration) {
        final WidthAnimation animation = new WidthAnimation(slideLayout, slideLayout.getWidth(), toWidth);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        // Animated width changes report the visible index only at the end, while drags report it
        // at each step.
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                onSlideChanged();
            }
        });

        slideLayout.startAnimation(animation);
    }

    /**
     * Animates a view's width by rewriting its layout params each frame, linear in interpolated
     * time and truncated to int.
     */
    private static class WidthAnimation extends Animation {

        private final ViewGroup target;
        private final int startWidth;
        private final int endWidth;

        private WidthAnimation(ViewGroup target, int startWidth, int endWidth) {
            this.target = target;
            this.startWidth = startWidth;
            this.endWidth = endWidth;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float width = startWidth + (endWidth - startWidth) * interpolatedTime;

            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = (int) width;

            target.setLayoutParams(layoutParams);
        }
    }

    /**
     * Empty callbacks, so listeners override only what they need.
     */
    private abstract static class AnimationListenerAdapter implements Animation.AnimationListener {

        public void onAnimationStart(Animation animation) { }
        public void onAnimationEnd(Animation animation) { }
        public void onAnimationRepeat(Animation animation) { }
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.density));
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap uncovers the next slide; returning true keeps onTouch from also snapping.
            showNext();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Dragging right, with a negative distanceX, grows a slide back; dragging left shrinks
            // one.
            ViewGroup slideToReveal = findSlideToReveal(distanceX < 0);
            if (slideToReveal != null) {
                dragSlide(slideToReveal, distanceX);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Flings slower than 300 px/s return false, so the release falls through to the snap
            // in onTouch.
            final float MOVE_VELOCITY = 300;
            if (Math.abs(velocityX) < MOVE_VELOCITY) {
                return false;
            }

            ViewGroup slideToReveal = findSlideToReveal(velocityX > 0);
            if (slideToReveal != null) {
                // A rightward fling opens the slide fully and a leftward one closes it.
                int toWidth = velocityX > 0 ? getWidth() : 0;

                flingSlide(slideToReveal, toWidth, velocityX);
            } else if (velocityX > 0) {
                if (swipeListener != null) {
                    swipeListener.onStartReached();
                }
            } else {
                if (swipeListener != null) {
                    swipeListener.onEndReached();
                }
            }

            return true;
        }
    }

    public interface SwipeViewChangeListener {
        void onTouchDown();

        void onIndexChanged(int oldIndex, int newIndex);

        void onTouchUp();

        void onStartReached();

        void onEndReached();
    }
}

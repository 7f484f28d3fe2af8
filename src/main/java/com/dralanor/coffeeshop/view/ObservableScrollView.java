/*
 * Reports scroll position changes to one listener and detects the end of a scroll by polling. On
 * finger up or cancel it records scrollY and checks again every 50 ms. When two polls in a row see
 * the same value, onScrollEnd fires; otherwise polling continues.
 */
package com.dralanor.coffeeshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Custom ScrollView that is improved by a listener for the scroll state
 * (changed and ended).
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Milliseconds between polls; a scroll whose position does not change within this time counts
     * as ended.
     */
    private static final int SCROLLING_POLL_INTERVAL = 50;

    ScrollViewListener scrollViewListener = null;
    int lastScrollY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Baseline for the first poll. For example, lifting at 400 with a fling that reaches
            // 520, then 560, then 560 gives two reschedules, and onScrollEnd fires on the third
            // run.
            lastScrollY = getScrollY();
            postDelayed(scrollDetector, SCROLLING_POLL_INTERVAL);
        }
        // The touch still goes to ScrollView, so flings and clicks behave as usual.
        return super.onTouchEvent(ev);
    }

    private Runnable scrollDetector = new Runnable() {
        @Override
        public void run() {
            int newScrollY = getScrollY();
            if (newScrollY == lastScrollY) {
                // we have stopped!
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollEnd(ObservableScrollView.this);
                }
            } else {
                lastScrollY = newScrollY;
                postDelayed(this, SCROLLING_POLL_INTERVAL);
            }
        }
    };

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
        void onScrollEnd(ObservableScrollView scrollView);
    }

}

/*
 * A linear layout whose touch interception can be decided by an outside listener.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AmpMeLinearLayout extends LinearLayout {
    private InterceptTouchListener interceptListener;

    public AmpMeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a listener set, the superclass still processes the event so its own state stays
        // current, but its answer is dropped; the listener's return value decides whether children
        // lose the gesture.
        if (interceptListener != null) {
            super.onInterceptTouchEvent(ev);
            return interceptListener.onIntercept(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchEventListener(
            InterceptTouchListener listener) {
        interceptListener = listener;
    }

    public interface InterceptTouchListener {
        boolean onIntercept(MotionEvent event);
    }
}

package com.dralanor.coffeeshop.view.auto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.misalia.android.R;

/**
 * Delegates an alpha change when a pressed state occurs on a
 * {@link android.view.View}
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AutoAlphaDelegate implements OnTouchListener {

    /**
     * A pressed alpha of 0.5 halves the view's opacity and a normal alpha of 1 is fully opaque.
     * Attribute values are used as read, with no clamping.
     */
    private static final float DEFAULT_PRESSED_ALPHA = 0.5f;
    private static final float DEFAULT_NORMAL_ALPHA = 1f;

    private float pressedAlpha = DEFAULT_PRESSED_ALPHA;
    private float normalAlpha = DEFAULT_NORMAL_ALPHA;
    private boolean enabled = true;

    /**
     * Creates a new {@link AutoAlphaDelegate} class instance.
     *
     * @param context     The context
     * @param attributeSet The generic attributes set
     */
    public AutoAlphaDelegate(Context context, AttributeSet attributeSet) {
        // Retrieve custom attributes, if any
        if (attributeSet != null) {
            // Attributes are read from the AutoAlphaImageView styleable, whatever kind of view
            // this delegate serves.
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.AutoAlphaImageView);
            pressedAlpha = ta.getFloat(R.styleable.AutoAlphaImageView_pressedAlpha, DEFAULT_PRESSED_ALPHA);
            normalAlpha = ta.getFloat(R.styleable.AutoAlphaImageView_normalAlpha, DEFAULT_NORMAL_ALPHA);
            ta.recycle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Set pressed alpha
                    v.setAlpha(pressedAlpha);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Reset alpha
                    v.setAlpha(normalAlpha);
                    break;
                // Dragging outside the visible rect restores normal alpha. Moving back inside does
                // not reapply pressed alpha until the next down.
                case MotionEvent.ACTION_MOVE:
                    // Ensure that the move action stays in the view area
                    Rect localRect = new Rect();
                    v.getLocalVisibleRect(localRect);
                    if (!localRect.contains((int)event.getX(), (int)event.getY())) {
                        // Not within view bounds, so reset alpha
                        v.setAlpha(normalAlpha);
                    }
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    /**
     * Disabling stops further changes but leaves the current alpha as it is.
     */
    public void setAutoAlphaEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

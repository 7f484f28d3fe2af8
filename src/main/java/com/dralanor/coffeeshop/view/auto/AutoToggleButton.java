/*
 * Dims a toggle button's background while a finger is down and undoes it when the touch ends or is
 * dragged outside the visible area. A listener installed on attach switches a PorterDuff filter on
 * the background through setColorFilter. drawableStateChanged posts a redraw on each state change,
 * so checked and pressed changes appear.
 */
package com.dralanor.coffeeshop.view.auto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Delegates a color overlay change when a pressed state occurs on a
 * ToggleButton
 */
public class AutoToggleButton extends ToggleButton {
    /**
     * With DST_IN only alpha 50 of 255 counts: the background keeps about 20% of its opacity,
     * whatever the grey RGB.
     */
    int overlayColor = Color.argb(50, 155, 155, 155);

    public AutoToggleButton(Context context) {
        super(context);
    }

    public AutoToggleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoToggleButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on every attach, so a touch listener assigned before that is replaced.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // On down, the background's alpha is multiplied by the overlay alpha.
                case MotionEvent.ACTION_DOWN:
                    // Set pressed overlay color
                    setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.DST_IN));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Reset overlay and invalidate
                    setColorFilter(null);
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Ensure that the move action stays in the view area
                    Rect localRect = new Rect();
                    v.getLocalVisibleRect(localRect);
                    // The visible rect is in local coordinates like event.getX and getY, so a drag
                    // leaving it restores the background before ACTION_UP.
                    if (!localRect.contains((int) event.getX(), (int) event.getY())) {
                        // Not within view bounds, so reset overlay and
                        // invalidate
                        setColorFilter(null);
                        postInvalidate();
                    }
                    break;
                }

                // Returning false lets ToggleButton still handle the event, so toggling on click
                // keeps working.
                return false;
            }
        });
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        postInvalidate();

    }

    /**
     * Does nothing when there is no background, so such a button never dims.
     */
    final void setColorFilter(ColorFilter cf) {
        if (getBackground() != null) {
            getBackground().setColorFilter(cf);
        }
    }
}

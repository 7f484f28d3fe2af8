/*
 * Dims the button's background while a finger is down on it and restores it when the touch ends or
 * leaves the visible area. The touch listener installed on attach applies a PorterDuff filter to
 * the background drawable through setColorFilter. drawableStateChanged posts a redraw so each
 * change shows.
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
import android.widget.Button;

/**
 * Delegates a color overlay change when a pressed state occurs on a Button
 */
public class AutoButton extends Button {
    /**
     * With DST_IN only the alpha matters: 50 of 255 keeps about 20% of the background's opacity,
     * and the grey RGB is ignored.
     */
    int overlayColor = Color.argb(50, 155, 155, 155);

    public AutoButton(Context context) {
        super(context);
    }

    public AutoButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installed on each attach, replacing any touch listener set earlier on this button.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // On down, DST_IN scales every background pixel's alpha by the overlay alpha.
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
                    // getLocalVisibleRect gives the clipped visible area in local coordinates,
                    // matching event.getX and getY. Dragging out of it clears the dimming before
                    // ACTION_UP arrives.
                    if (!localRect.contains((int) event.getX(), (int) event.getY())) {
                        // Not within view bounds, so reset overlay and
                        // invalidate
                        setColorFilter(null);
                        postInvalidate();
                    }
                    break;
                }

                // Returning false lets Button's own handling still see the event, so pressed state
                // and clicks keep working.
                return false;
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        postInvalidate();
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    /**
     * Does nothing when there is no background, so a button without one never dims.
     */
    final void setColorFilter(ColorFilter cf) {
        if (getBackground() != null) {
            getBackground().setColorFilter(cf);
        }
    }
}

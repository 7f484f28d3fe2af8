/*
 * Tints an image button while it is touched and also paints the overlay color across it in the
 * pressed state. The touch listener sets and clears ImageView's color filter. drawableStateChanged
 * posts a redraw on each state change, and onDraw adds the flat overlay on top whenever isPressed
 * is true.
 */
package com.dralanor.coffeeshop.view.auto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Delegates a color overlay change when a pressed state occurs on a ImageButton
 */
public class AutoImageButton extends ImageButton {
    /**
     * Alpha 50 of 255, so the grey drawn in onDraw covers the button at about 20% opacity.
     */
    int overlayColor = Color.argb(50, 155, 155, 155);

    public AutoImageButton(Context context) {
        super(context);
    }

    public AutoImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoImageButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces any touch listener set earlier and returns false, so normal press handling
        // continues. Moving out of bounds keeps the tint until up or cancel.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This is ImageView's setColorFilter, which tints the image itself with the
                // overlay color. ACTION_UP or ACTION_CANCEL clears the tint.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setColorFilter(overlayColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setColorFilter(null);
                }
                return false;
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Needed because onDraw depends on isPressed; the redraw keeps the overlay in step with
        // the pressed state.
        postInvalidate();
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            // Drawn after super.onDraw, so it lies on top of the image and the background.
            canvas.drawColor(overlayColor);
        }
    }
}

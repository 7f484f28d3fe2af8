/*
 * Image view that, when bounds adjustment is on and exactly one dimension is fixed, sizes the
 * other dimension from the drawable's intrinsic aspect ratio. setAdjustViewBounds records the flag
 * in a field that onMeasure reads. The computed size is capped by the spec sizes unless some
 * ancestor ViewGroup returns true from shouldDelayChildPressedState, in which case the ratio
 * result is used as is. With no drawable, the flag off, or both or neither dimension exact,
 * AppCompatImageView measures.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * this class  must be used with adjustViewBounds set to true.
 */
public class AdjustableImageView extends AppCompatImageView {

    /**
     * Copy of the flag last passed to setAdjustViewBounds, read in onMeasure.
     */
    boolean adjustViewBounds;

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d=getDrawable();

        if(d==null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (adjustViewBounds) {
            int w=d.getIntrinsicWidth();
            int h=d.getIntrinsicHeight();

            int pleaseH= MeasureSpec.getSize(heightMeasureSpec);
            int pleaseW= MeasureSpec.getSize(widthMeasureSpec);

            final int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            final int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);

            if (hSpecMode == MeasureSpec.EXACTLY && wSpecMode != MeasureSpec.EXACTLY) {
                // Height is exact, so width follows the drawable's ratio. For example, a 200x100
                // drawable at an exact height of 300 gives 200*300/100 = 600. Multiplying before
                // dividing keeps integer precision.
                int ideal=w*pleaseH/h;
                // in case that ideal is invalid, we don't want to go over limits
                if (hasDelayingParent()) {
                    setMeasuredDimension(ideal, pleaseH);
                }
                else {
                    // Without such a parent the width is capped at the spec size, so 600 becomes
                    // 400 when the spec allows 400. The height stays the exact size.
                    setMeasuredDimension(Math.min(ideal, pleaseW), Math.min(pleaseH, pleaseH));
                }
            } else if (wSpecMode == MeasureSpec.EXACTLY && hSpecMode != MeasureSpec.EXACTLY) {
                // Width is exact, so height follows the ratio. For example, a 200x100 drawable at
                // width 400 gives 100*400/200 = 200, which is then capped by the height spec size
                // unless a delaying parent is found.
                int ideal=h*pleaseW/w;
                if (hasDelayingParent()) {
                    setMeasuredDimension(pleaseW, ideal);
                } else {
                    setMeasuredDimension(Math.min(pleaseW, pleaseW), Math.min(ideal, pleaseH));
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // returns true if any of the parents could possibly change its size
    private boolean hasDelayingParent() {
        // The walk climbs through ViewGroup parents only and ends at the first parent that is not
        // one, at the top of the hierarchy.
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            if (((ViewGroup)parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}

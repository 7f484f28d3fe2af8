/*
 * FrameLayout that reads one dimension from its ExtraOffsetFrameLayout styleable attributes and
 * adds it to the height measure spec before FrameLayout measures.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.misalia.android.R;

public class ExtraOffsetFrameLayout extends FrameLayout {

    /**
     * Stays 0 when created from code, which leaves measurement unchanged.
     */
    private int extraOffset = 0;

    public ExtraOffsetFrameLayout(Context context) {
        super(context);
    }

    public ExtraOffsetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ExtraOffsetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adding to the packed spec raises its size part while the mode bits stay, as long as the
        // sum does not carry into them. For example, EXACTLY 500 with an offset of 20 measures as
        // EXACTLY 520.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + extraOffset);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExtraOffsetFrameLayout);
        try {
            // Index 0 is the styleable's first attribute, and the value is 0 px when unset.
            // recycle in finally returns the TypedArray even if reading throws.
            extraOffset = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}

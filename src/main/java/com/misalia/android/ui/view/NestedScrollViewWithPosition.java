/*
 * A NestedScrollView that adds no behavior of its own. Its constructors pass straight to the
 * parent, so it can be built in code or inflated from layout XML, with or without a default style.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that holds the home screen's discovery lists.
 */
public class NestedScrollViewWithPosition extends NestedScrollView {

    public NestedScrollViewWithPosition(Context context) {
        super(context);
    }

    public NestedScrollViewWithPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewWithPosition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

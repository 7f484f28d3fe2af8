/*
 * Makes a FrameLayout dim while pressed by installing an AutoAlphaDelegate as its touch listener,
 * built from the same attributes as the layout; every constructor reaches init, and
 * setAutoAlphaEnabled passes the switch to that delegate.
 */
package com.dralanor.coffeeshop.view.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that dims while pressed, through an AutoAlphaDelegate.
 */
public class AutoAlphaFrameLayout extends FrameLayout {
    private AutoAlphaDelegate autoAlphaDelegate;

    public AutoAlphaFrameLayout(Context context) {
        this(context, null);
    }

    public AutoAlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoAlphaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        autoAlphaDelegate = new AutoAlphaDelegate(context, attrs);
        // A view holds one touch listener, so a later setOnTouchListener call on this layout
        // replaces the delegate and ends the dimming.
        setOnTouchListener(autoAlphaDelegate);
    }

    public void setAutoAlphaEnabled(boolean enabled) {
        autoAlphaDelegate.setAutoAlphaEnabled(enabled);
    }
}

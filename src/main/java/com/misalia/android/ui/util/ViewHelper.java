package com.misalia.android.ui.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helpers for views.
 */
public final class ViewHelper {

    private static final long CLICK_BLOCK_MS = 500L;

    private ViewHelper() {
    }

    /**
     * Blocks clicks on the view for a short while, so a double tap does not act twice.
     */
    public static void disableClicksTemporarily(final View view) {
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), CLICK_BLOCK_MS);
    }

    /**
     * Whether the event falls outside the view's bounds on screen.
     */
    public static boolean isTouchOutside(MotionEvent event, View view) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }
}

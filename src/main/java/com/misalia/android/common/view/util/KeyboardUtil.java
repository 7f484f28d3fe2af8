/*
 * Reports whether the soft keyboard is shown by comparing the decor view's root height with the
 * window's visible frame on each global layout. On API 19 and up the constructor registers the
 * listener, disable removes it and enable re-registers it. Each layout updates keyboardOpen and
 * calls the optional state listener.
 */
package com.misalia.android.common.view.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dralanor.coffeeshop.util.screen.DimenUtils;

/**
 * Class used to determine if the virtual keyboard is open or closed.
 */
public class KeyboardUtil {

    View decorView;
    private View contentView;
    /**
     * A value of -1 means there is no baseline yet. The first layout's height difference becomes
     * the baseline that later differences are measured against.
     */
    int initialPxDiff = -1;
    boolean keyboardOpen = false;
    KeyboardStateListener keyboardStateListener;

    public interface KeyboardStateListener {
        void onKeyboardOpen();
        void onKeyboardClose();
    }

    public KeyboardUtil(Activity activity, View contentView, KeyboardStateListener keyboardStateListener) {
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        this.keyboardStateListener = keyboardStateListener;
    }

    public KeyboardUtil(Activity activity, View contentView) {
        this(activity, contentView, null);
    }

    public void enable() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Removing first means calling enable again, or calling it after construction, never
            // registers the listener twice.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void disable() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    // Determine "visible" display area
                    decorView.getWindowVisibleDisplayFrame(r);
                    // Calculate height difference
                    int heightDiff = decorView.getRootView().getHeight() - (r.bottom - r.top);

                    if (initialPxDiff == -1) {
                        initialPxDiff = heightDiff;
                    }

                    // Treshold under which no keyboard is shown
                    float threshold = 100.0f;
                    // Example: a baseline of 126 px, and the keyboard leaves a visible frame of 0
                    // to 1000 on a 1920 px root. That gives a difference of 920, and 920 − 126 =
                    // 794, above the converted threshold. The callback fires on every layout, not
                    // only on changes, and before keyboardOpen is updated.
                    if (heightDiff - initialPxDiff > DimenUtils.getDensityPixels(decorView.getResources(), threshold)) {
                        if (keyboardStateListener != null) {
                            keyboardStateListener.onKeyboardOpen();
                        }
                        keyboardOpen = true;
                    } else {
                        if (keyboardStateListener != null) {
                            keyboardStateListener.onKeyboardClose();
                        }
                        keyboardOpen = false;
                    }

                }
            };
}

package com.misalia.android.ui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard is open, from how much of the window the content still gets.
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Told when the keyboard opens or closes.
     */
    public interface KeyboardListener {
        default void onKeyboardVisibilityChanged(boolean open) {
            if (open) {
                onPartyPauseShown();
            } else {
                onPartyResumeShown();
            }
        }

        /** The keyboard opened. */
        default void onPartyPauseShown() {
        }

        /** The keyboard closed. */
        default void onPartyResumeShown() {
        }
    }

    // The keyboard counts as open when it covers more than this share of the screen.
    private static final float KEYBOARD_RATIO = 0.15f;

    private final View rootView;
    private final KeyboardListener listener;
    private boolean keyboardOpen;
    private boolean listening;

    public KeyboardVisibilityDetector(Activity activity, KeyboardListener listener) {
        this.rootView = activity.findViewById(android.R.id.content);
        this.listener = listener;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        boolean open = screenHeight - visible.bottom > screenHeight * KEYBOARD_RATIO;
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(open);
            }
        }
    }
}

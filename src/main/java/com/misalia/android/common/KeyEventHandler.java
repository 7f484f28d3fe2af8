package com.misalia.android.common;

import android.view.KeyEvent;

/**
 * A fragment that takes key events from its AmpBaseActivity before the activity does; each
 * method returns whether it handled the event.
 */
public interface KeyEventHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}

package com.misalia.android.common;

import android.view.KeyEvent;

/**
 * A fragment that takes the key events of its activity. AmpBaseActivity hands each key to every
 * such fragment; each returns whether it handled the event.
 */
public interface KeyEventHandler {

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}

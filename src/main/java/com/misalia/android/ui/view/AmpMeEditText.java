/*
 * An edit text that handles the back key itself before the input method sees it. The event goes
 * through the view's normal key dispatch, and false is returned so the input method still receives
 * it.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class AmpMeEditText extends AppCompatEditText {
    public AmpMeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dispatchKeyEvent(event);
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

package com.dralanor.coffeeshop.view.roundedbutton;

import android.graphics.drawable.Drawable;

/**
 * One entry for StateListDrawable: a state set and the drawable shown for it.
 */
class ButtonDrawableBuilder$State {
    int[] state;
    Drawable drawable;

    ButtonDrawableBuilder$State(int[] state, Drawable drawable) {
        this.state = state;
        this.drawable = drawable;
    }
}

package com.dralanor.coffeeshop.fonts.setters;

import android.graphics.Typeface;

/**
 * A view whose custom font is set through setTypeface.
 */
public interface CustomFontAttributable {
    void setTypeface(Typeface typeface);
}

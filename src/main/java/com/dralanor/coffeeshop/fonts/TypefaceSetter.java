package com.dralanor.coffeeshop.fonts;

import android.graphics.Typeface;

/**
 * Define a way to set a custom typeface on a view.
 *
 * @param <T>
 *            - The expected view for this given typeface setter.
 */
public interface TypefaceSetter<T> {
    /** Return the class type of the view expected by this typeface setter */
    Class<T> getClazz();

    /**
     * This method sets the given typeface to the given view.
     * You cannot assume anything on the view's concrete implementation to setup this view's typeface.
     * Only access methods declared in parent classes like getText and setTypeface.
     **/
    void setTypeface(T view, Typeface typeface);
}

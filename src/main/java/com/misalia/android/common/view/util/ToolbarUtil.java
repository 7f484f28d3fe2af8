/*
 * Sets a typeface on a Toolbar's title by reading its private mTitleTextView field through
 * reflection. A null toolbar, a missing field, a null field value or an access failure leaves the
 * title unchanged.
 */
package com.misalia.android.common.view.util;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ToolbarUtil {

    public static void applyTypeface(Toolbar toolbar, Typeface typeface) {
        if (toolbar != null) {
            @Nullable
            TextView actionBarTextView = getActionBarTextView(toolbar);

            if (actionBarTextView != null) {
                actionBarTextView.setTypeface(typeface);
            }
        }
    }

    @Nullable
    private static TextView getActionBarTextView(Toolbar toolbar) {
        TextView titleTextView = null;

        try {
            Field f = getField(toolbar.getClass(), "mTitleTextView");
            if (f != null) {
                // setAccessible is needed because the field is private, and reading it otherwise
                // throws IllegalAccessException.
                f.setAccessible(true);
                titleTextView = (TextView) f.get(toolbar);
            }
        } catch (IllegalAccessException ignored) {
        }

        return titleTextView;
    }

    @Nullable
    private static Field getField(Class<?> cls, String fieldName) {
        Class<?> tmpClass = cls;
        do {
            try {
                return tmpClass != null ? tmpClass.getDeclaredField(fieldName) : null;
            } catch(NoSuchFieldException e) {
                tmpClass = tmpClass.getSuperclass();
            }
        } while(tmpClass != null);

        return null;
    }

}

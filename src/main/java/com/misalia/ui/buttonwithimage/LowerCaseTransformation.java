/*
 * Lower-cases a TextView's text for display only, using the locale read from the context's
 * configuration at construction; the stored text is not changed.
 */
package com.misalia.ui.buttonwithimage;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class LowerCaseTransformation implements TransformationMethod {
    private Locale locale;

    public LowerCaseTransformation(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source != null ? source.toString().toLowerCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) { }
}

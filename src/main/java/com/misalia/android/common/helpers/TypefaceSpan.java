/*
 * Text span that sets one fixed typeface on the paint, both when text is measured and when it is
 * drawn.
 */
package com.misalia.android.common.helpers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that applies a custom typeface to the text it covers.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    private void applyTypeface(Paint paint, Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /**
     * Both overrides are needed, because measuring with a different typeface than the one used for
     * drawing would give widths that don't match the drawn glyphs.
     */
    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}

/*
 * A text view whose width, when it is not fixed exactly, is capped at its widest laid-out line
 * plus its compound padding.
 */
package com.misalia.android.ui.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * use this view it will auto size width like wrap content. depends TextView content
 */
class TightTextView(context : Context, attrs: AttributeSet): AppCompatTextView(context, attrs) {

    /**
     * Returns the widest line in the given layout, or 0 for a layout with no lines.
     */
    private fun getTextWidth(layout: Layout): Float {
        var maxWidth = 0f
        for (i in 0 until layout.lineCount) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i)
            }
        }
        return maxWidth
    }

    /**
     * With an exact width, or before a layout exists, measuring is left to the superclass.
     * Otherwise the widest line of the current layout, rounded up, plus the compound paddings
     * becomes an AT_MOST limit. For example, lines of 120.3 and 98.0 with 8 padding on each side
     * give 121 + 16 = 137.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val layout = getLayout()
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || layout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val width = Math.ceil(getTextWidth(layout).toDouble()).toInt() + compoundPaddingLeft + compoundPaddingRight
            val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width.toFloat()), MeasureSpec.AT_MOST)
            super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
        }
    }
}

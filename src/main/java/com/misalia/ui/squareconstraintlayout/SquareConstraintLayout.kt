/*
 * A ConstraintLayout that comes out square because it measures itself with one measure spec for
 * both dimensions. The squareType attribute, read once during construction, chooses that spec: the
 * smaller side, the larger side, always the width or always the height. Unknown values behave like
 * the smaller side.
 */
package com.misalia.ui.squareconstraintlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.constraintlayout.widget.ConstraintLayout
import com.misalia.ui.R

class SquareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        private const val SMALLEST_SIDE = 0
        private const val LARGEST_SIDE = 1
        private const val WIDTH = 2
        private const val HEIGHT = 3
    }

    /**
     * This falls back to SMALLEST_SIDE when the attribute is not set.
     */
    private var squareType: Int = SMALLEST_SIDE

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.SquareConstraintLayout
        )
        try {
            squareType =
                array.getInt(R.styleable.SquareConstraintLayout_squareType, SMALLEST_SIDE)
        } finally {
            array.recycle()
        }
    }

    /**
     * For example, with width EXACTLY 300 and height AT_MOST 500, SMALLEST_SIDE picks the width
     * spec, so both sides measure as exactly 300; LARGEST_SIDE picks the AT_MOST 500 spec for
     * both.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mSpec: Int = when (squareType) {
            // Measure specs are compared by size alone; the spec with the chosen size is passed on
            // together with its own mode.
            SMALLEST_SIDE -> if (MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec
            LARGEST_SIDE -> if (MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec
            WIDTH -> widthMeasureSpec
            HEIGHT -> heightMeasureSpec
            else -> if (MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec
        }
        // Passing the same spec twice makes ConstraintLayout measure its width and height under
        // identical constraints.
        super.onMeasure(mSpec, mSpec)
    }
}

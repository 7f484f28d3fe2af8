package com.misalia.ui.squareconstraintlayout

import android.content.Context
import android.util.AttributeSet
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Any unknown squareType value falls back to the smallest-side rule.
        val mSpec: Int = when (squareType) {
            // Raw measure specs are compared with their mode bits included, so mode decides before
            // size; with equal modes the smaller size wins.
            SMALLEST_SIDE -> Math.min(widthMeasureSpec, heightMeasureSpec)
            LARGEST_SIDE -> Math.max(widthMeasureSpec, heightMeasureSpec)
            WIDTH -> widthMeasureSpec
            HEIGHT -> heightMeasureSpec
            else -> Math.min(widthMeasureSpec, heightMeasureSpec)
        }
        // The same spec is used for both dimensions, which keeps the layout square.
        super.onMeasure(mSpec, mSpec)
    }
}

package com.misalia.ui.maxheightrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.misalia.ui.R

/**
 * A RecyclerView extension that has a max height, read from the maxHeight attribute.
 */
class MaxHeightRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * -1 means no limit, so the incoming height spec is used unchanged.
     */
    private var maxHeight = -1

    init {
        attrs?.let {
            readAttributes(it)
        }
    }

    private fun readAttributes(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        try {
            maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, -1)
        } finally {
            array.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A parent limit smaller than maxHeight is kept. For example, with maxHeight 400px, a parent
        // EXACTLY 200 stays EXACTLY 200, while UNSPECIFIED becomes AT_MOST 400.
        val parentMode = View.MeasureSpec.getMode(heightSpec)
        val parentSize = View.MeasureSpec.getSize(heightSpec)
        val height = if (maxHeight != -1 && (parentMode == View.MeasureSpec.UNSPECIFIED || parentSize > maxHeight)) View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) else heightSpec

        super.onMeasure(widthSpec, height)
    }
}

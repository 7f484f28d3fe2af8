/*
 * View helpers for debounced clicks through DebouncedClickListener, visibility shortcuts, and a
 * three-color diagonal gradient background built from a ColorGradient.
 */
package com.misalia.android.extensions

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.misalia.android.ui.view.DebouncedClickListener
import com.misalia.shared.model.ColorGradient

fun View.setClickAction(clickListener: (clickedView: View) -> Unit) = this.setOnClickListener(object : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) = clickListener(v)
})

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setGradientBackground(gradient: ColorGradient?) {
    gradient?.let {
        // A missing middle or end color repeats the primary, so a gradient with only a primary
        // color paints one solid color from top-left to bottom-right.
        val colors = listOf(
            gradient.primaryColor,
            gradient.middleGradientColor.orElse(gradient.primaryColor),
            gradient.endGradientColor.orElse(gradient.primaryColor)
        )
        .map { it.color }
        .toIntArray()

        val drawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
        background = drawable
    }
}

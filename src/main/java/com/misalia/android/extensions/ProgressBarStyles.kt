package com.misalia.android.extensions

import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/**
 * Replaces the bar's progress drawable with a drawable resource, resolved without a theme.
 */
fun ProgressBar.setProgressDrawableRes(@DrawableRes resId: Int) {
    progressDrawable = ResourcesCompat.getDrawable(resources, resId, null)
}

/*
 * Contract for items that OverlayQueue shows one at a time; each item reports completion through
 * OverlayItemListener.
 */
package com.misalia.android.ui.view.v1

interface OverlayItem {
    fun id(): String
    fun show2(listener: OverlayItemListener): Boolean
    fun canShow(): Boolean
    fun showAsync(listener: OverlayItemListener): Boolean
    fun dismiss()
    interface OverlayItemListener {
        fun onItemFinished(overLayItem: OverlayItem)
    }
}

/*
 * Highlights a given view with a styled TapTargetView and exposes it as an overlay item. The
 * TapTarget is built once at construction. canShow creates an AlertDialog and hides it, notifies
 * show listeners, then attaches the tap target view to that dialog and records the pair. On
 * dismissal, onTargetDismissed closes the recorded dialog and then calls every close listener.
 * Target clicks go to click listeners, and close listeners are added by showAsync and removed by
 * show2.
 */
package com.misalia.android.ui.view.v1.tapTarget

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.misalia.android.R
import com.misalia.android.ui.view.v1.OverlayItem
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView

class TapTargetOverlay(view: View,
                       private val title: String,
                       message: String,
                       private val activity: Activity) : TapTargetView.Listener(), OverlayItem {
    /**
     * Built once here; withTargetRadius later changes this same object.
     */
    private val tapTarget: TapTarget = createTapTarget(view, title, message)
    private val closeListeners = ArrayList<OverlayItem.OverlayItemListener>()
    private val clickListeners = ArrayList<ClickListener>()
    private val showListeners = ArrayList<ShowListener>()
    private var tapTargetView: TapTargetView? = null
    /**
     * Maps each shown view to its host dialog so onTargetDismissed can close the matching one.
     */
    private val hostDialogs = HashMap<TapTargetView, AlertDialog>()

    private fun createTapTarget(view: View, title: String, description: String): TapTarget {
        return TapTarget.forView(view, title, description).apply {
            outerCircleColor(R.color.accent_color)
            targetCircleColor(R.color.white)
            titleTextColor(R.color.white)
            descriptionTextColor(R.color.white)
            descriptionTextAlpha(0.95f)
            titleTextSize(24)
            dimColor(R.color.black)
            descriptionTextSize(18)
            drawShadow(true)
            cancelable(true)
            tintTarget(false)
            transparentTarget(false)
            targetRadius(40)
        }
    }

    override fun show2(closeListener: OverlayItem.OverlayItemListener): Boolean {
        return closeListeners.remove(closeListener)
    }

    override fun canShow(): Boolean {
        // Returns false without creating any dialog when the activity is finishing.
        if (activity.isFinishing) return false
        val dialog = AlertDialog.Builder(activity).show()
        // The hidden dialog serves as the host window for the tap target view.
        dialog.hide()
        synchronized(showListeners) { showListeners.forEach { it.onShow(this) } }
        // The dialog is stored under the new view right away, so the lookup in onTargetDismissed
        // can find it.
        tapTargetView = TapTargetView.showFor(dialog, tapTarget, this).also { hostDialogs[it] = dialog }
        return true
    }

    override fun showAsync(closeListener: OverlayItem.OverlayItemListener): Boolean {
        return closeListeners.add(closeListener)
    }

    override fun dismiss() {
        // Does nothing if canShow has not yet created a view.
        tapTargetView?.dismiss(false)
    }

    override fun onTargetClick(view: TapTargetView) {
        super.onTargetClick(view)
        synchronized(clickListeners) {
            for (listener in clickListeners) {
                listener.onClick(this)
            }
        }
    }

    override fun onTargetDismissed(targetView: TapTargetView?, fromUser: Boolean) {
        super.onTargetDismissed(targetView, fromUser)
        // If targetView is null or not in the map, no dialog is dismissed.
        targetView?.let { hostDialogs.remove(it) }?.dismiss()
        synchronized(closeListeners) {
            // Looping over a copy lets a listener remove itself through show2 during the callback
            // without a ConcurrentModificationException.
            for (listener in closeListeners.toList()) {
                listener.onItemFinished(this)
            }
        }
    }

    fun addClickListener(clickListener: ClickListener): Boolean {
        return clickListeners.add(clickListener)
    }

    /**
     * The title doubles as the id, so two overlays with the same title share an id.
     */
    override fun id(): String {
        return title
    }

    fun addShowListener(showListener: ShowListener): Boolean {
        return showListeners.add(showListener)
    }

    /**
     * Replaces the radius of 40 set in createTapTarget and returns the shared target.
     */
    fun withTargetRadius(radius: Int): TapTarget {
        return tapTarget.apply { targetRadius(radius) }
    }

    interface ClickListener {
        fun onClick(overlay: TapTargetOverlay)
    }

    interface ShowListener {
        fun onShow(overlay: TapTargetOverlay)
    }
}

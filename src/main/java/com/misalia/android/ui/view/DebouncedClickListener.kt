/*
 * A click listener base that passes a click to onDebouncedClick only if at least 1000 ms of
 * elapsed realtime have passed since the last click it passed on; clicks that come sooner are
 * dropped.
 */
package com.misalia.android.ui.view

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(v: View)
}

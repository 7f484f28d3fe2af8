/*
 * Calls autoDismiss() on its dialog once millisInFuture has elapsed after start(); onTick does
 * nothing.
 */
package com.misalia.android.ui.view.overlay.dialog

import android.os.CountDownTimer

class AutoDismissTimer(private val dialog: OverlayDialog, millisInFuture: Long) : CountDownTimer(millisInFuture, millisInFuture) {
    override fun onFinish() {
        dialog.autoDismiss()
    }

    override fun onTick(millisUntilFinished: Long) {}
}

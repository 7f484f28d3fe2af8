/*
 * Creates an OverlayDialogBuilder, runs init with it as receiver and returns it unshown.
 */
package com.misalia.android.ui.view.overlay.dialog

import android.content.Context

fun overlayDialog(context: Context, analyticsId: String, init: OverlayDialogBuilder.() -> Unit): OverlayDialogBuilder = OverlayDialogBuilder(context, analyticsId).apply(init)

/*
 * Wraps AlertDialog.Builder. Button text and click handlers go into that builder as soon as each
 * add method runs, while icon, title, message and dismissListener are read only in show(). Each
 * click reports its result to analytics before calling the DialogButton's handler, and each
 * showing reports a show event. Button colours are applied from the show listener, because the
 * dialog's buttons exist only once it is shown.
 */
package com.misalia.android.ui.view.overlay.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsReporter
import com.misalia.android.R

/**
 * Collects an icon, a title, a message and up to one button of each kind, then builds the
 * AlertDialog in show(). Every close path reports to analytics under dialogId.
 */
class OverlayDialogBuilder(private val context: Context, private val dialogId: String) {

    @StringRes
    var iconResId: Int? = null
    @StringRes
    var titleResId: Int? = null
    @StringRes
    var messageResId: Int? = null

    private var positiveButton: DialogButton? = null
    private var negativeButton: DialogButton? = null
    private var neutralButton: DialogButton? = null

    /**
     * Receives the buttons registered by the add methods; adding a second button of the same kind
     * replaces the first here and in the matching field.
     */
    private val dialogBuilder = AlertDialog.Builder(context)

    private val analytics: AnalyticsReporter

    /**
     * Read only inside show(), so it must be set before show() to be attached; it then runs on
     * every dismissal, including the one that follows a button click or a cancel.
     */
    var dismissListener: (() -> Unit)? = null

    init {
        analytics = AnalyticsReporter.getInstance()
    }

    fun addNegativeButton(@StringRes textResId: Int, block: (DialogButton.() -> Unit)? = null): DialogButton {
        val button = DialogButton()
        // The block runs right away, but the click handler below reads onClickListener only when
        // clicked, so calling onClick later on the returned button still takes effect.
        block?.invoke(button)

        dialogBuilder.apply {
            setNegativeButton(textResId) { _, _ ->
                analytics.reportDialogClose(dialogId, app.analytics.PromptResult.NEGATIVE)
                button.onClickListener?.invoke()
            }
        }

        negativeButton = button;
        return button
    }

    fun addNeutralButton(@StringRes textResId: Int, block: (DialogButton.() -> Unit)? = null): DialogButton {
        val button = DialogButton()
        block?.invoke(button)

        dialogBuilder.apply {
            setNeutralButton(textResId) { _, _ ->
                analytics.reportDialogClose(dialogId, app.analytics.PromptResult.NEUTRAL)
                button.onClickListener?.invoke()
            }
        }

        neutralButton = button;
        return button
    }

    fun addPositiveButton(@StringRes textResId: Int, block: (DialogButton.() -> Unit)? = null): DialogButton {
        val button = DialogButton()
        block?.invoke(button)

        dialogBuilder.apply {
            setPositiveButton(textResId) { _, _ ->
                analytics.reportDialogClose(dialogId, app.analytics.PromptResult.POSITIVE)
                button.onClickListener?.invoke()
            }
        }

        positiveButton = button;
        return button
    }

    fun show() {
        // Set up the dialog options
        dialogBuilder.apply {
            if (iconResId != null) setIcon(iconResId!!)
            if (titleResId != null) setTitle(titleResId!!)
            if (messageResId != null) setMessage(messageResId!!)
        }

        // Get the alert dialog and customize
        val dialog = dialogBuilder.create()

        (dialog as AlertDialog).apply {
            // Buttons only exist once the dialog is shown
            setOnShowListener {
                styleButton(this, DialogInterface.BUTTON_POSITIVE, positiveButton)
                styleButton(this, DialogInterface.BUTTON_NEGATIVE, negativeButton)
                styleButton(this, DialogInterface.BUTTON_NEUTRAL, neutralButton)

                analytics.reportDialogShow(dialogId)
            }
            // Fires on cancel but not on button clicks, so a close is reported either here or by a
            // button handler, not both.
            setOnCancelListener {
                analytics.reportDialogClose(dialogId, app.analytics.PromptResult.CANCEL)
            }
            dismissListener?.let { listener -> setOnDismissListener { listener.invoke() } }
        }

        dialog.show()
    }

    private fun styleButton(dialog: AlertDialog, whichButton: Int, button: DialogButton?) {
        // Set correct text color
        // TODO Refactor
        val textColor = button?.textColor ?: R.color.colorAccent
        // When no button of this kind was added, button is null and the accent colour is used.
        dialog.getButton(whichButton).setTextColor(ContextCompat.getColor(context, textColor))
    }

    class DialogButton {
        @ColorRes
        var textColor: Int = R.color.colorAccent
            private set
        var onClickListener: (() -> Unit)? = null
            private set

        /**
         * Stores the handler that the dialog button runs after reporting to analytics; a later
         * call replaces an earlier one.
         */
        fun onClick(onClickListener: () -> Unit) {
            this.onClickListener = onClickListener
        }
    }
    // TODO Override toString function
}

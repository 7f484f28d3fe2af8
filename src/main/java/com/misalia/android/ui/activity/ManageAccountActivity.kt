/*
 * Lets the user delete their account from settings. The delete button opens a confirmation dialog
 * unless the app is offline. Confirming shows a progress bar, waits for the party queue
 * observation to emit, then calls the deleteAccount cloud function. On success a confirmation
 * dialog appears and the Parse session is logged out and cleared, and dismissing that dialog logs
 * the user out and exits the app. On failure an error toast appears and the progress bar is hidden
 * again.
 */
package com.misalia.android.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.analytics.AnalyticsReporter
import app.feedback.LeaveReason
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.helpers.DeviceHelper
import com.misalia.android.common.helpers.TaskConverter
import com.misalia.android.extensions.invisible
import com.misalia.android.extensions.visible
import com.misalia.android.ui.view.overlay.dialog.overlayDialog
import com.parse.ParseCloud
import com.parse.ParseEasyAccess
import com.parse.ParseUser

class ManageAccountActivity : BaseToolbarActivity() {
    override fun initApp(savedInstanceState: Bundle?) {
        super.initApp(savedInstanceState)
        AmpApplication.getAppComponent().inject(this)
        enterImmersiveMode()
        setContentView(com.misalia.android.R.layout.activity_manage_account)

        findViewById<FrameLayout>(com.misalia.android.R.id.settingsDeleteAccount).setOnClickListener { onDeleteAccountClick() }
    }

    /**
     * finishAffinity closes this task's activities before DeviceHelper ends the app.
     */
    private fun exitApp() {
        finishAffinity()
        DeviceHelper.exitApp()
    }

    private fun onDeleteAccountClick() {
        AnalyticsReporter.getInstance().reportClickDeleteAccount()
        // Offline, the request could not reach the cloud function, so only a generic error dialog
        // with one dismiss button is shown.
        if (!navigator.isOffline()) {
            showDeleteAccountDialog()
        } else {
            overlayDialog(this, "generic_error") {
                titleResId = R.string.generic_error
                messageResId = R.string.generic_error_message
                addNeutralButton(R.string.remove_party_to_join_other_dialogbtn)
            }.show()
        }
    }

    private fun showDeleteAccountDialog() {
        overlayDialog(this, "delete_account") {
            titleResId = R.string.settings_delete_account_dialog_title
            messageResId = R.string.settings_delete_account_dialog_message
            addPositiveButton(R.string.settings_delete_account_dialog_delete) { onClick { startAccountDeletion() } }
            addNegativeButton(R.string.settings_delete_account_dialog_cancel)
        }.show()
    }

    private fun startAccountDeletion() {
        findViewById<ProgressBar>(com.misalia.android.R.id.pbDeleteAccount).visible()

        // Deletion starts only when observeQueue emits. The emitted queueTry is not inspected, and
        // each emission issues another deleteAccount call.
        partyController.observeQueue(LeaveReason.HOST_STOPPED_PLAYBACK).subscribe { queueTry ->
            val parseTask = ParseCloud.callFunctionInBackground<Any>("deleteAccount", HashMap<String, Any>())
            TaskConverter.taskToPromise(parseTask).onComplete { result ->
                runOnUiThread(Runnable {
                    if (result.isSuccess()) {
                        showDeleteConfirmationDialog()
                        // The server call succeeded, so the local Parse session is logged out and
                        // its cached state cleared.
                        ParseUser.logOutInBackground()
                        ParseEasyAccess.clearParse()
                    } else {
                        showErrorToast()
                        // Hiding the progress bar leaves the delete button ready for another
                        // attempt.
                        findViewById<ProgressBar>(com.misalia.android.R.id.pbDeleteAccount).invisible()
                    }
                })
            }
        }
    }

    private fun showDeleteConfirmationDialog() {
        overlayDialog(this, "delete_account_confirmation") {
            titleResId = R.string.settings_delete_account_confirmation_dialog_title
            messageResId = R.string.settings_delete_account_confirmation_dialog_message
            addPositiveButton(R.string.settings_delete_account_confirmation_dialog_continue) { onClick { openSubscriptionsPage() } }
            addNegativeButton(R.string.settings_delete_account_confirmation_dialog_later)
            // Logout and exit run when this dialog is dismissed, not inside either button handler.
            dismissListener = { startLogoutFlow() }
        }.show()
    }

    private fun openSubscriptionsPage() {
        val i = Intent(Intent.ACTION_VIEW)
        val removeSubscriptionUrl = "https://play.google.com/store/account/subscriptions"
        i.data = Uri.parse(removeSubscriptionUrl)
        startActivity(i)
    }

    private fun startLogoutFlow() {
        user.logout()
        exitApp()
    }
}

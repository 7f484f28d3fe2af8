/*
 * Decides what happens when the user dismisses the paywall, based on the configured dismiss-dialog
 * type. It either runs the skip callback at once or builds an overlay dialog whose buttons call
 * the skip or billing callbacks. The two private builders share one layout and the same text
 * styling, and differ only in header icon, strings, tag and button wiring. The caller supplies
 * both callbacks, so this class only picks which one runs; its one piece of state is the session
 * object checked for the free-party case.
 */
package com.misalia.android.ui.paywall

import com.misalia.android.R
import com.misalia.android.common.AppSessionState
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.activity.LaunchActivity
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog
import com.misalia.android.ui.view.v1.OverlayItem
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissDialogType

class PaywallDismissDialogs(
    private val persistentStorage: AppSessionState
) {

    /**
     * The positive button hands off to launchBillingFlowFun and the negative button to
     * skipPaywallFun; neither button does any billing or skipping itself.
     */
    private fun createAreYouSureDialog(
        baseActivity: AmpBaseActivity,
        skipPaywallFun: () -> Unit,
        launchBillingFlowFun: () -> Unit
    ): OverlayItem =
        OverlayDialog.Builder(baseActivity, R.layout.view_ampme_dialog_buttons_paywall_skip, "paywall_skip_free_trial")
            .run {
                headerColors(R.drawable.currency_usd_off, 2131099822)
                textRes(R.string.paywall_dialog_are_you_sure_title)
                textSize(R.dimen.overlay_text_size)
                textColor(R.color.overlay_text_color)
                textPadding(R.dimen.padding_xxlarge)
                positiveTextRes(R.string.paywall_dialog_are_you_sure_start_trial)
                positiveListener {
                    launchBillingFlowFun()
                }
                negativeTextRes(R.string.paywall_dialog_are_you_sure_no_skip)
                negativeListener {
                    skipPaywallFun()
                }
                build()
            }

    private fun createFreePartyDialog(
        baseActivity: AmpBaseActivity,
        skipPaywallFun: () -> Unit
    ): OverlayItem =
        OverlayDialog.Builder(baseActivity, R.layout.view_ampme_dialog_buttons_paywall_skip, "paywall_skip_free_party")
            .run {
                headerColors(R.drawable.music_note, 2131099822)
                textRes(R.string.paywall_dialog_free_party_title)
                textSize(R.dimen.overlay_text_size)
                textColor(R.color.overlay_text_color)
                textPadding(R.dimen.padding_xxlarge)
                positiveTextRes(R.string.paywall_dialog_free_party_start)
                // Both buttons skip the paywall; the positive one also starts the YouTube intent
                // built by LaunchActivity, after the skip callback has run.
                positiveListener {
                    skipPaywallFun()
                    LaunchActivity.buildYoutubeIntent().start()
                }
                negativeTextRes(R.string.paywall_dialog_free_party_no_skip)
                negativeListener {
                    skipPaywallFun()
                }
                build()
            }

    fun showDialog(
        baseActivity: AmpBaseActivity,
        dialogToShow: PaywallDismissDialogType,
        skipPaywallFun: () -> Unit,
        launchBillingFlowFun: () -> Unit
    ) {
        // Assigned only in the branches that build a dialog; the else branch covers every other
        // dialog type and skips without showing one.
        val dialog: OverlayItem?

        when (dialogToShow) {
            PaywallDismissDialogType.FREE_PARTY -> {
                // Logged-in users get no dialog and skip at once; anyone else has the session
                // disconnected before the dialog is built.
                if (persistentStorage.isLoggedIn()) {
                    skipPaywallFun()
                } else {
                    persistentStorage.disconnect()
                    dialog = createFreePartyDialog(
                        baseActivity,
                        skipPaywallFun
                    )
                    dialog.canShow()
                }
            }

            PaywallDismissDialogType.ARE_YOU_SURE -> {
                dialog = createAreYouSureDialog(
                    baseActivity,
                    skipPaywallFun,
                    launchBillingFlowFun
                )
                dialog.canShow()
            }

            else -> skipPaywallFun()
        }
    }
}

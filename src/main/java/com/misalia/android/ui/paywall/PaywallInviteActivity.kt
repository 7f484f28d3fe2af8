/*
 * Runs a paywall screen with three choices: leave, invite friends, or go premium. It plugs into
 * SimplifiedPaywallActivity by supplying its own layout views through the overridden properties.
 * initApp prepares the window, injects dependencies, inflates the layout, presets a cancelled
 * result, wires the buttons, and only then calls the base initApp. A successful invite turns on
 * debug mode for the user and reports RESULT_OK to the caller.
 */
package com.misalia.android.ui.paywall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import app.tracking.ActionSource
import app.tracking.FlowScreen
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.navigation.IntentBuilder
import com.misalia.android.common.navigation.Navigator
import com.misalia.ui.buttonwithimage.ButtonWithImage
import com.google.android.material.button.MaterialButton
import javax.inject.Inject

class PaywallInviteActivity : SimplifiedPaywallActivity() {

    /**
     * Filled by the inject call in initApp and read only by openPremiumFlow, after injection.
     */
    @Inject lateinit var paywallIntentBuilder: PaywallLauncher

    private fun setupViews() {
        findViewById<ButtonWithImage>(R.id.btLeave).setOnClickListener { onSkipClicked(this, it) }
        findViewById<MaterialButton>(R.id.btInviteFriends).setOnClickListener { onInviteClicked(this, it) }
        findViewById<MaterialButton>(R.id.btGoPremium).setOnClickListener { onGoPremiumClicked(this, it) }
    }

    private fun setupWindow() {
        // Android requires requestWindowFeature before setContentView, which is why setupWindow
        // runs first in initApp.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun onSkipClicked(activity: PaywallInviteActivity, view: View) {
        activity.trackResult("skip")
    }

    private fun onInviteClicked(activity: PaywallInviteActivity, view: View) {
        // This request code is the one onActivityResult matches to detect a completed share.
        activity.shareAppWithResult(ActionSource.INVITE_FOR_FREE_PARTIES, 1024)
    }

    private fun onGoPremiumClicked(activity: PaywallInviteActivity, view: View) {
        activity.openPremiumFlow()
    }

    private fun openPremiumFlow() {
        paywallIntentBuilder.launchPaywall(this, FlowScreen.CREATE_PARTY).startForResult(1022)
    }

    override fun initApp(savedInstanceState: Bundle?) {
        setupWindow()
        AmpApplication.getAppComponent().inject(this)
        setContentView(R.layout.layout_invite_upsell)
        // Leaving through skip or back reports RESULT_CANCELED unless a successful invite later
        // overrides it.
        setResult(Activity.RESULT_CANCELED)
        setupViews()
        // Runs after setContentView, so the view properties below can already find their views in
        // the inflated layout.
        super.initApp(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1024 -> {

                if (resultCode == Activity.RESULT_OK) {
                    // Any result code other than RESULT_OK leaves the preset RESULT_CANCELED
                    // untouched.
                    user.setDebugMode(true)
                    setResult(Activity.RESULT_OK)
                    trackResult("neutral")
                }
            }
        }
    }

    /**
     * Each getter calls findViewById on every access instead of caching, and it relies on
     * layout_invite_upsell already being set.
     */
    override val priceText: TextView get() = findViewById(R.id.tvPricingAfter)

    override val progressBar: ProgressBar get() = findViewById(R.id.progressBar)

    override val purchaseButton: View get() = findViewById(R.id.btGoPremium)

    override val legalNoteView: TextView get() = findViewById(R.id.tvTermsOfService)

    override val viewId: String get() = "paywall_invite"

    companion object {
        @JvmStatic
        fun createPaywallIntentBuilder(viewShowSource: FlowScreen): IntentBuilder {
            return Navigator.newAppIntentBuilder(PaywallInviteActivity::class.java)
                .putSerializable("VIEW_SOURCE", viewShowSource)
        }
    }
}

/*
 * Runs a full-screen, paged paywall walkthrough whose last page starts a purchase through the view
 * model, reached by the next button, by dragging on the last page, or from the dismiss dialog.
 * Purchase results come back through two forever-observers that set the activity result and close
 * the screen. The purchaseInProgress flag is shared by the page, lifecycle and purchase code: it
 * keeps the progress tracker running while the purchase flow is in front and stops a second
 * purchase from starting. Progress is set at 25, 50 and 75 for the three pages and 100 when a
 * purchase starts.
 */
package com.misalia.android.ui.paywall

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.bootstrap.AppLifecycleObserver
import com.misalia.android.common.intent.IntentBuilder
import com.misalia.android.common.intent.Intents
import com.misalia.android.extensions.analyticsSourceOf
import com.misalia.android.extensions.gone
import com.misalia.android.extensions.setLinks
import com.misalia.android.extensions.visible
import com.misalia.android.ui.activity.BaseActivity
import com.misalia.android.ui.view.WebLinkSpan as LinkSpan
import com.misalia.shared.analytics.Analytics
import com.misalia.shared.analytics.properties.ViewShowSource
import com.misalia.shared.experiments.ExperimentMonitor

import java.util.IllegalFormatException
import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_paywall_walkthrough.*

class PaywallWalkthroughActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    internal lateinit var paywallDialogManager: PaywallDialogManager
    private lateinit var viewModel: PaywallSimplifiedViewModel

    // Set by completePaywall and cleared in onResumed, or in onPageScrolled once the pager is off
    // the last page.
    private var purchaseInProgress = false
    // The position reported by the previous onPageScrolled call, not the selected page.
    private var currentPage = 0

    private val pagerAdapter = PaywallWalkthroughPagerAdapter()
    private val analytics = Analytics.getInstance()
    private val experiments = ExperimentMonitor.getInstance().getExperiments()
    private val paywallExperiment = experiments.androidSimplifiedPaywall().orNull()
    private val dismissDialogType = experiments.paywallDismissDialogType()
    private val progressTracker = PaywallProgressTracker()

    private val lifecycleObserver: AppLifecycleObserver.Listener = PaywallLifecycleListener()
    // A null result is ignored; true reports "continue" with RESULT_OK and false reports "cancel"
    // with RESULT_CANCELED, and both then close the walkthrough.
    private val viewModelResultObserver: Observer<Boolean?> = Observer { result ->
        result?.let {
            if (it) {
                setResult(Activity.RESULT_OK)
                analytics.trackScreenAction("paywall_walkthrough", analyticsSourceOf(resolveViewSource()), "continue")
            } else {
                setResult(Activity.RESULT_CANCELED)
                analytics.trackScreenAction("paywall_walkthrough", analyticsSourceOf(resolveViewSource()), "cancel")
            }
            finishWalkthrough()
        }
    }

    private val paywallStateObserver: Observer<Unit> = Observer { onPurchaseFinished() }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)

        // Injection must come before setupViewModel, which reads viewModelFactory.
        AmpApplication.component().inject(this)

        // The window feature must be requested before setContentView, or Android throws.
        setupFullscreenWindow()
        setContentView(R.layout.activity_paywall_walkthrough)

        setupViewModel()
        setupViews()
        setupLegalNote()

        AmpApplication.addLifecycleListener(lifecycleObserver)

        analytics.trackScreenShown("paywall_walkthrough", resolveViewSource())
        // Page numbers are one-based, matching the position + 1 reported by onPageSelected.
        analytics.trackPageShown(1)

        // Initialize progress tracking
        progressTracker.setProgress(25)
        progressTracker.start()
    }

    override fun onStopped() {
        super.onStopped()
        // While a purchase is running the tracker keeps going, so leaving for the purchase screen
        // does not pause it.
        if (!purchaseInProgress) progressTracker.pause()
    }

    override fun onResumed() {
        super.onResumed()
        // Coming back from the purchase flow resets the flag and moves progress back to the
        // last-page value.
        if (purchaseInProgress) {
            purchaseInProgress = false
            progressTracker.setProgress(75)  // Continue progress tracking after purchase flow
        }
    }

    override fun onStarted() {
        super.onStarted()
        if (!purchaseInProgress) progressTracker.resume()
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // These observers were added with observeForever, so they are not removed with the
        // lifecycle and must be removed here.
        viewModel.purchaseResult().removeObserver(viewModelResultObserver)
        viewModel.purchaseFinishedEvent().removeObserver(paywallStateObserver)
        progressTracker.stop()  // Stop progress tracking
        AmpApplication.removeLifecycleListener(lifecycleObserver)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns true at once and shows the dismiss dialog 50 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ showDismissDialog() }, 50)
        return true
    }

    override fun onBackPressed() {
        // Steps back one page; on the first page back does nothing, so it never closes the screen.
        if (vpPaywall.currentItem > 0) vpPaywall.currentItem -= 1
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Swiping past the last page starts the purchase flow
        if (currentPage == pagerAdapter.count - 1) {
            // Uses the position from the previous callback, so the purchase only starts after a
            // callback has already recorded the last page and the next one reports a zero offset.
            // With three pages that means a recorded position of 2.
            if (positionOffset == 0f && !purchaseInProgress) completePaywall()
        } else {
            // Moving off the last page clears the flag, so a later drag there can start a new
            // purchase.
            purchaseInProgress = false
        }

        currentPage = position
    }

    override fun onPageSelected(position: Int) {
        analytics.trackPageShown(position + 1)

        // Update progress based on page position
        when (position) {
            // Only positions 0 to 2 are handled; any other page changes neither buttons nor
            // progress.
            0 -> {
                showRegularPageButtons()
                progressTracker.setProgress(25)
            }
            1 -> {
                showRegularPageButtons()
                progressTracker.setProgress(50)
            }
            2 -> {
                showLastPageButtons()
                progressTracker.setProgress(75)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) = Unit

    private fun finishWalkthrough() {
        closeScreen()
        PaywallFlow.onWalkthroughFinished()
        progressTracker.stop()
    }

    private fun setupViews() {
        btNext.setOnClickListener { goToNextPage() }
        // The leave button goes through the same delayed dismiss dialog as the up button.
        btLeave.setOnClickListener { onSupportNavigateUp() }

        vpPaywall.adapter = pagerAdapter
        vpPaywall.addOnPageChangeListener(this)
        vpPaywall.addOnPageChangeListener(paywallHeader)
        wormDots.setViewPager(vpPaywall)

        val config = resources.configuration
        if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Flipping the pager and each page by 180 degrees cancels out for the page content,
            // while the swipe order is reversed for right-to-left layouts.
            vpPaywall.rotationY = 180f
            pagerAdapter.setPageRotation(180f)
        }
    }

    private fun setupFullscreenWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun showLastPageButtons() {
        btLeave.gone()
        tvDesc.gone()
        tvTermsOfService.gone()
        btNext.setTextResource(R.string.start_free_trial)
    }

    private fun showRegularPageButtons() {
        btLeave.visible()
        tvDesc.visible()
        tvTermsOfService.visible()
        btNext.setTextResource(R.string.generic_next)
    }

    private fun skipWalkthrough() {
        finishWalkthrough()
        analytics.trackScreenAction("paywall_walkthrough", analyticsSourceOf(resolveViewSource()), "skip")
    }

    private fun showDismissDialog() {
        // The first callback skips the walkthrough; the second starts the purchase.
        paywallDialogManager.show(this, dismissDialogType, { skipWalkthrough() }, { completePaywall() })
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PaywallSimplifiedViewModel::class.java)

        viewModel.purchaseFinishedEvent().observeForever(paywallStateObserver)
        viewModel.purchaseResult().observeForever(viewModelResultObserver)
        // Unlike the two forever-observers above, this one is tied to the activity lifecycle.
        viewModel.formattedPrice().observe(this, Observer { event ->
            event?.let { rawPrice -> updateDescription(rawPrice) }
        })
    }

    private fun updateDescription(rawPrice: String) {
        val descriptionTemplate = paywallExperiment?.pageStyle()?.descriptionFormat()?.string()
        // A template with %s goes through String.format. If that throws, for example because of a
        // stray % elsewhere, each literal %s is replaced instead. With "Then %s a year" and price
        // 9.99 the result is "Then 9.99 a year". Without a template the string resource is used.
        val descriptionText = if (descriptionTemplate?.contains("%s") == true) {
            try {
                String.format(descriptionTemplate, rawPrice)
            } catch (e: IllegalFormatException) {
                descriptionTemplate.replace("%s", rawPrice)
            }
        } else {
            getString(R.string.simplified_paywall_price_after, rawPrice)
        }

        tvDesc.text = descriptionText
    }

    private fun setupLegalNote() {
        val note = paywallExperiment?.pageStyle()?.legalNote()?.string()
        // An empty or missing experiment note keeps the layout text, and the links are applied in
        // both cases.
        if (!note.isNullOrEmpty()) tvTermsOfService.text = note

        setupTermsLinks()
    }

    private fun goToNextPage() {
        // On the last page, or past it, the button starts the purchase instead of moving on.
        if (vpPaywall.currentItem >= pagerAdapter.count - 1) {
            completePaywall()
        } else {
            vpPaywall.currentItem += 1
        }
    }

    private fun completePaywall() {
        progressTracker.setProgress(100)
        // The flag is set before startPurchase so lifecycle callbacks and onPageScrolled see it
        // while the purchase flow is open.
        purchaseInProgress = true
        viewModel.startPurchase(this, "paywall_walkthrough")
    }

    // The unchecked cast fails if the activity was started without this extra, so launches must go
    // through buildLaunchIntent.
    private fun resolveViewSource() = intent.getSerializableExtra("VIEW_SOURCE") as ViewShowSource

    private fun setupTermsLinks() {
        // Turns the terms of service and privacy policy texts into links

        val linkColor = tvTermsOfService.currentTextColor

        val tosLink = LinkSpan(
            "http://company.example/terms",
            getString(R.string.terms_of_service),
            linkColor
        )

        val privacyPolicyLink = LinkSpan(
            "http://company.example/privacy",
            getString(R.string.privacy_policy),
            linkColor
        )

        // The localized labels are given with their spans, so the spans can be attached to those
        // parts of the text.
        tvTermsOfService.setLinks(
            getString(R.string.terms_of_service),
            getString(R.string.privacy_policy),
            tosLink,
            privacyPolicyLink
        )
    }

    companion object {

        /**
         * The extra key must match the one read in resolveViewSource.
         */
        @JvmStatic
        fun buildLaunchIntent(viewShowSource: ViewShowSource): IntentBuilder =
                Intents.forActivity(PaywallWalkthroughActivity::class.java)
                        .withExtra("VIEW_SOURCE", viewShowSource)
    }
}

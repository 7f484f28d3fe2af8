/*
 * Shared base for the simplified paywall screens: subclasses supply the views and view id, and
 * this class fills in the price, legal text and button behaviour from the simplified-paywall
 * experiment and a PaywallActivityViewModel. initApp runs a fixed order: injection, a view-show
 * report, loading the experiment, wiring the views, then subscribing to the view model. Billing
 * updates render the price and reveal the hidden views. Progress results set the activity result
 * and report it, and close events show an error toast. The two forever-observers are removed in
 * clearSubscriptions, and exits go through trackResult, which navigates back and reports the view
 * close.
 */
package com.misalia.android.ui.paywall

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.extensions.invisible
import com.misalia.android.extensions.setLinkedSpans
import com.misalia.android.extensions.toSome
import com.misalia.android.extensions.visible
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.view.WebLinkSpan
import app.analytics.AnalyticsReporter
import app.tracking.FlowScreen as ViewShowSource
import app.configuration.ExperimentsProvider
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment
import javax.inject.Inject

/**
 * Base activity providing the common behaviour of the simplified paywall screens
 */
abstract class SimplifiedPaywallActivity : AmpBaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: PaywallActivityViewModel

    private var experiment: SimplifiedPaywallExperiment?=null

    private val analytics = AnalyticsReporter.getInstance()

    abstract val purchaseButton: View
    abstract val priceText: TextView
    abstract val progressBar: ProgressBar
    abstract val legalNoteView: TextView
    abstract val viewId: String

    /**
     * Read from the launching intent on every access; the intent must carry a FlowScreen under
     * VIEW_SOURCE, or the cast throws.
     */
    private val viewSource: ViewShowSource
        get() = intent.getSerializableExtra("VIEW_SOURCE") as ViewShowSource

    override fun initApp(savedInstanceState: Bundle?) {
        super.initApp(savedInstanceState)
        // Injection must come before setupViewModel, which reads the lateinit viewModelFactory.
        AmpApplication.getAppComponent().inject(this)

        analytics.reportViewShow(viewId, viewSource)

        loadExperiment()
        setupViews()
        setupViewModel()
    }

    private fun loadExperiment() {
        // Stays null when the experiment is absent; the legal note and price text then keep their
        // defaults.
        experiment =
            ExperimentsProvider
                .getInstance()
                .experiments
                .androidSimplifiedPaywall()
                .orNull() as SimplifiedPaywallExperiment?
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PaywallActivityViewModel::class.java)

        // observeForever is not tied to this activity's lifecycle, so these two observers are
        // removed in clearSubscriptions; the billing observer is lifecycle-bound and needs no
        // removal.
        viewModel.getCloseLiveData().observeForever(finishObserver)
        viewModel.getProgressLiveData().observeForever(resultObserver)
        viewModel.getBillingLiveData().observe(this, Observer {
            showPrice(it)
        })
    }

    private fun setupViews() {
        // The lambda reads viewModel only when clicked, so it can be set before setupViewModel
        // assigns it.
        purchaseButton.setOnClickListener { viewModel.startPurchase(this, viewId) }

        val legalNote = experiment?.pageStyle()?.legalNote()?.string()
        // The experiment's legal note replaces the layout text only when it is non-empty;
        // setupLegalText runs afterwards, on whatever text is then in place.
        if (!legalNote.isNullOrEmpty())  legalNoteView.text = legalNote

        setupLegalText()
    }

    private val finishObserver = Observer<Unit> { showErrorToast() }
    private val resultObserver = Observer<Boolean?> { value ->
        value?.apply {
            if (value) {
                setResult(RESULT_OK)
                trackResult("continue")
            } else {
                setResult(RESULT_CANCELED)
                trackResult("cancel")
            }
        }
    }

    private fun showPrice(billingPackage: UIBillingPackage) {
        val descriptionFormat = experiment?.pageStyle()?.descriptionFormat()?.string()
        val formattedDescription: String? = descriptionFormat?.let {
            formatDescription(billingPackage, resources, it)
        }
        // Falls back to the stock price string when there is no experiment format, or when the
        // format has a number of %s slots that formatWithArgs does not handle.
        val priceString = formattedDescription ?: getString(R.string.simplified_paywall_price_after, billingPackage.price)
        priceText.text = priceString
        updateVisibility()
    }

    private fun onSkipped() {
        trackResult("skip")
    }

    /**
     * The views stay hidden behind the progress bar until the first billing package arrives.
     */
    private fun updateVisibility() {
        progressBar.invisible()
        purchaseButton.visible()
        priceText.visible()
        legalNoteView.visible()
    }

    /**
     * Is a formatter which can substitute duration and price values into strings with one to three substitutions
     */
    companion object FORMATTER {

        /**
         * The duration is null when the package has no promoted duration.
         */
        fun formatDescription(billingPackage: UIBillingPackage, resources: Resources, descriptionFormat: String): String? {
            val period = billingPackage.promotedPackagePeriod
            var duration: String? = billingPackage.promotedPackageDuration?.toString()

            return formatWithArgs(period, duration, resources, descriptionFormat, billingPackage.price)
        }

        fun formatWithArgs(
            promotedPackagePeriod: BillingPackagePeriod,
            duration: String?,
            resources: Resources,
            descriptionFormat: String,
            price: String
        ): String? {
            // Counts %s slots by splitting: "%s days free, then %s per %s" splits into four
            // pieces, giving 3 slots filled with duration, price and period. Two slots take price
            // then period, one slot takes duration, and any other count returns null.
            val split = descriptionFormat.split("%s")
            val substitutionCount = split.size - 1
            var periodString: Any
            // The period's param is looked up as a string resource name in the app's own package;
            // when a resource is found, its localized text is used as the period.
            val periodResourceId = resources.getIdentifier(promotedPackagePeriod.param, "string", AmpApplication.getContext().packageName )

            periodString = if (periodResourceId > 0) resources.getString(periodResourceId) else periodResourceId
            return when (substitutionCount) {
                3 -> String.format(descriptionFormat, duration, price, periodString)
                2 -> String.format(descriptionFormat, price, periodString)
                1 -> String.format(descriptionFormat, duration)
                else -> null
            }
        }
    }

    private fun setupLegalText() {
        // Both spans use the note's current text color, so the links match the text around them.
        val color = legalNoteView.currentTextColor

        val startLinkSpan =
            WebLinkSpan(
                AmpApplication.getEnvironment().termsUrl(),
                getString(R.string.terms_of_service),
                color
            )
        val endLinkSpan =
            WebLinkSpan(
                AmpApplication.getEnvironment().privacyUrl(),
                getString(R.string.privacy_policy),
                color
            )

        legalNoteView.setLinkedSpans(
            getString(R.string.terms_of_service),
            getString(R.string.privacy_policy),
            startLinkSpan,
            endLinkSpan
        )
    }

    override fun clearSubscriptions() {
        super.clearSubscriptions()
        viewModel.getProgressLiveData().removeObserver(resultObserver)
        viewModel.getCloseLiveData().removeObserver(finishObserver)
    }

    override fun onBackPressed() {
        // Back counts as a skip and is reported with the skip result after the default back
        // handling.
        super.onBackPressed()
        onSkipped()
    }

    fun trackResult(analyticsResult: String) {
        // Navigates back before the close report is sent, so viewSource must still be readable
        // from the intent at this point.
        navigateBack()
        analytics.reportViewClose(viewId, viewSource.toSome(), analyticsResult)
    }
}

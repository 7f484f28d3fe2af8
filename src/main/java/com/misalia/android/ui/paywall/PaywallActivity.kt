/*
 * Shows a paywall where the user picks a billing package to buy, with its colors, texts and
 * advantage bullets taken from a remote experiment config. onCreated injects dependencies,
 * inflates the layout, builds the package list in a loading state and then wires PaywallViewModel.
 * The package list fills the adapter, the loaded event fades out the spinner and reveals the list,
 * and a purchase result sets the activity result and finishes. The dismiss and purchase-result
 * observers are not tied to the lifecycle, so onCleanup must remove them. Closing through the
 * toolbar or the back button records a "skip" action.
 */
package com.misalia.android.ui.paywall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.helpers.CommonHelper
import com.misalia.android.ui.activity.BaseActivity
import com.misalia.android.ui.animation.PillViewHelper
import com.misalia.android.ui.view.LinkSpan
import com.misalia.android.ui.view.TightTextView
import com.misalia.android.utils.AnalyticsUtils
import com.misalia.android.utils.TextUtils
import com.misalia.android.utils.ViewUtils
import com.misalia.shared.analytics.AnalyticsTracker
import com.misalia.shared.analytics.properties.ScreenSource
import com.misalia.shared.experiments.ExperimentMonitor
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageExperiment
import com.misalia.shared.util.EventParams
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_paywall.*

class PaywallActivity : BaseActivity(), PaywallAdapter.Listener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var commonHelper: CommonHelper

    // Order matters here: inject must run before setupViewModel reads the lateinit
    // viewModelFactory, and setContentView must run before any findViewById or view binding.
    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        AmpApplication.getComponent().inject(this)
        setContentView(R.layout.activity_paywall)
        bindViews()
        setupRecyclerView()
        setupViewModel()
        AnalyticsTracker.getInstance().trackView("paywall", viewSource)
        //Setting up the color on stars 
        val iv_stars = findViewById<ImageView>(R.id.iv_stars1)
        // Mutating the wrapped drawable keeps the tint from spreading to other views that load the
        // same resource. The one mutated instance is then set on all three star views, so they
        // share a single tint.
        val wrappedDrawable = DrawableCompat.wrap(iv_stars.drawable)
        val mutableDrawable = wrappedDrawable.mutate()
        DrawableCompat.setTint(mutableDrawable, ContextCompat.getColor(this, R.color.accent_color))
        DrawableCompat.setTintMode(mutableDrawable, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.iv_stars1).setImageDrawable(mutableDrawable)
        findViewById<ImageView>(R.id.iv_stars2).setImageDrawable(mutableDrawable)
        findViewById<ImageView>(R.id.iv_stars3).setImageDrawable(mutableDrawable)
    }

    // These two observers were added with observeForever, so the view model would keep calling
    // this activity after it is gone if they were not removed here.
    override fun onCleanup() {
        super.onCleanup()
        viewModel.purchaseResult().removeObserver(resultObserver)
        viewModel.dismissEvent().removeObserver(dismissObserver)
    }

    override fun onPostCreate() {
        super.onPostCreate()
        setupToolbar()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Posts skipPaywall to the main looper 50 ms later instead of calling it directly.
        // Returning true marks the up navigation as handled.
        Handler(Looper.getMainLooper()).postDelayed({
            skipPaywall()
        }, 50)
        return true
    }

    override fun onPackageSelected(uiBillingPackage: UIBillingPackage) {
        viewModel.purchase(uiBillingPackage, this, "paywall")
    }

    // The default back handling runs first, and then skipPaywall records the skip.
    override fun onBackPressed() {
        super.onBackPressed()
        skipPaywall()
    }

    private fun skipPaywall() {
        closeScreen()
        analytics.trackAction("paywall", AnalyticsUtils.sourceName(viewSource), "skip")
    }

    // Starts the screen in its loading state. Once the experiment config arrives, it restyles the
    // page and fills the bullets.
    private fun setupRecyclerView() {
        adapter = PaywallAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.setListener(this)
        setupLegalLinks()
        setupLoadingState()
        billingPackages.onSuccess { experiment ->
            // Loading styling for page
            val pageStyle = experiment.pageStyle()
            pageStyle?.let {
                val clPaywallLayout = findViewById<ConstraintLayout>(R.id.cl_paywall_layout) as ConstraintLayout
                ViewUtils.setBackgroundColor(clPaywallLayout, it.backgroundColor())
                it.title()?.let {
                    val title = findViewById<TightTextView>(R.id.tv_paywall_title) as TightTextView
                    ViewUtils.show(title)
                    TextUtils.setStylizedText(title, it)
                }
                it.description()?.let {
                    val subtitle = findViewById<TightTextView>(R.id.tv_paywall_subtitle) as TightTextView
                    ViewUtils.show(subtitle)
                    TextUtils.setStylizedText(subtitle, it)
                }
                val legalNote = findViewById<TextView>(R.id.tv_terms_of_service) as TextView
                // Setting the stylized legal note replaces the text that carried the link spans,
                // so setupLegalLinks runs again to apply them to the new text.
                TextUtils.setStylizedText(legalNote, pageStyle.legalNote())
                setupLegalLinks()
            }
            // Loading advantages
            val advantages = experiment.advantages()
            // Only the first three advantages are shown, in tvBullet1 to tvBullet3. With two
            // entries, tvBullet3 keeps its layout text, and any entries after the third are
            // ignored.
            advantages?.let {
                val adv1 = advantages.getOrNull(0)
                adv1?.also {
                    val adv1view = findViewById<TextView>(R.id.tvBullet1) as TextView
                    TextUtils.setStylizedText(adv1view, it)
                }
                val adv2 = advantages.getOrNull(1)
                adv2?.also {
                    val adv2view = findViewById<TextView>(R.id.tvBullet2) as TextView
                    TextUtils.setStylizedText(adv2view, it)
                }
                val adv3 = advantages.getOrNull(2)
                adv3?.also {
                    val adv3view = findViewById<TextView>(R.id.tvBullet3) as TextView
                    TextUtils.setStylizedText(adv3view, it)
                }
            }

        };
    }

    private fun setupLegalLinks() {
        // sets up legal links using AmpApplication
        val terms_of_service = findViewById<TextView>(R.id.tv_terms_of_service) as TextView
        // The link spans reuse the note's current text color, so the links match the text around
        // them.
        val color = terms_of_service.currentTextColor
        val termsSpan = LinkSpan(AmpApplication.getEnvironment().termsUrl(),
                getString(R.string.terms_of_service),
                color)
        val privacySpan = LinkSpan(AmpApplication.getEnvironment().privacyUrl(),
                getString(R.string.privacy_policy),
                color)
        TextUtils.setLinks(terms_of_service, getString(R.string.terms_of_service), getString(R.string.privacy_policy), termsSpan, privacySpan)
    }

    private fun setupViewModel() {
        // Null emissions of the package list are skipped. Non-null lists replace the adapter items
        // while the activity's lifecycle is active.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PaywallViewModel::class.java)
        viewModel.billingPackages().observe(this, Observer { uiBillingPackages ->
            uiBillingPackages?.let {
                adapter.setItems(uiBillingPackages)
            }
        })
        // observeForever delivers dismiss events and purchase results whatever the activity's
        // lifecycle state is, which is why onCleanup removes these two observers by hand.
        viewModel.dismissEvent().observeForever(dismissObserver)
        viewModel.loadedEvent().observe(this, Observer { hideProgressAndShowList() })
        viewModel.purchaseResult().observeForever(resultObserver)
    }

    // Runs from onPostCreate, after the layout is set. The close icon is the up indicator, so
    // tapping it goes through onSupportNavigateUp.
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.icn_close)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    // The list stays hidden behind the spinner until loadedEvent fires.
    private fun setupLoadingState() {
        ViewUtils.hide(recycler_view)
        ViewUtils.show(progress_bar)
    }

    private fun hideProgressAndShowList() {
        // The list appears only after the fade-out ends, so the spinner and the list are never
        // visible at the same time.
        PillViewHelper.fadeOut(progress_bar, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                runOnUiThread { ViewUtils.show(recycler_view) }
            }
        })
    }

    // Read from the intent on each access. The caller must put a ScreenSource under "VIEW_SOURCE",
    // or the non-null cast throws.
    private val viewSource: ScreenSource
        get() = intent.getSerializableExtra("VIEW_SOURCE") as ScreenSource

    // A null result is ignored. A true result gives RESULT_OK and tracks "continue", and a false
    // result gives RESULT_CANCELED and tracks "cancel". In both cases the activity then finishes.
    private val resultObserver = Observer<Boolean> { result ->
        result?.let { success ->
            if (success) {
                setResult(Activity.RESULT_OK)
                analytics.trackAction("paywall", AnalyticsUtils.sourceName(viewSource), "continue")
            } else {
                setResult(Activity.RESULT_CANCELED)
                analytics.trackAction("paywall", AnalyticsUtils.sourceName(viewSource), "cancel")
            }
            finish()
        }
    }

    private val dismissObserver = Observer<Unit> { this.onDismissed() }

    // Fetched once, when the activity instance is constructed, from the experiment monitor
    // singleton. setupRecyclerView subscribes to it for the page styling.
    private val billingPackages: EventParams<BillingPackageExperiment> = ExperimentMonitor.getInstance().getExperiments().androidBillingPackages()
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()
    private lateinit var viewModel: PaywallViewModel
    private lateinit var adapter: PaywallAdapter

}

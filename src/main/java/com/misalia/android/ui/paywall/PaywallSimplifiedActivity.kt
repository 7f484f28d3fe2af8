/*
 * Shows a paywall screen whose texts, buttons, background and up to three bullet points come from
 * an experiment configuration, then starts a purchase through a view model or offers a configured
 * dismiss dialog. initApp fixes the order: inject, inflate the layout, read the experiments into
 * simplifiedPaywall and dialogToShow, bind the views, then build the view model and subscribe.
 * When billing data arrives, the description, subtitle and legal note are re-formatted and the
 * purchase views are revealed. A progress result sets the activity result and finishes. Observers
 * registered with observeForever stay active until clearSubscriptions removes them.
 */
package com.misalia.android.ui.paywall

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.helpers.DeviceUtils2
import com.misalia.android.extensions.applyButton
import com.misalia.android.extensions.applyButtonText
import com.misalia.android.extensions.applyFontStyle
import com.misalia.android.extensions.applyStylizedString
import com.misalia.android.extensions.gone
import com.misalia.android.extensions.invisible
import com.misalia.android.extensions.setGradientBackground
import com.misalia.android.extensions.setLeadingIcon
import com.misalia.android.extensions.setLinkedSpans
import com.misalia.android.extensions.toSome
import com.misalia.android.extensions.visible
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.view.WebLinkSpan
import app.analytics.AnalyticsReporter
import app.tracking.FlowScreen as ViewShowSource
import app.configuration.ExperimentsProvider
import com.misalia.shared.model.configuration.Experiments
import com.misalia.shared.model.configuration.experiments.paywall.PaywallBackgroundStyle
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissDialogType
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle
import com.misalia.shared.model.configuration.experiments.paywall.Position
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject
import app.music.loader.TextUtils
import com.misalia.ui.buttonwithimage.ButtonWithImage
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import javax.inject.Inject
import me.grantland.widget.AutofitTextView

/**
 * Open so that a subclass can override selectPaywall and createViewModel while keeping the same
 * layout and flow.
 */
open class PaywallSimplifiedActivity : AmpBaseActivity() {

    @Inject
    protected lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var paywallDialogManager: PaywallDismissDialogs

    @Inject
    lateinit var compatHelper: NotificationManagerCompat

    /**
     * Registered as an application lifecycle listener in initApp and removed again in
     * clearSubscriptions.
     */
    private val activityCallbacks: PaywallNotificationHelper = PaywallNotificationHelper()

    private lateinit var viewModel: PaywallActivityViewModel

    /**
     * Stays null when the experiments carry no paywall. Binding then sets only the trial click,
     * the bullet icons and the terms links.
     */
    private var simplifiedPaywall: SimplifiedPaywallObject? = null
    /**
     * Set only in loadExperiments, so showDismissDialog before initApp throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogToShow: PaywallDismissDialogType


    /**
     * getIdentifier returns 0 when no drawable has that name, and applyBackgroundStyle treats 0 as
     * not found.
     */
    private fun getDrawableResId(name: String) =
        resources.getIdentifier(name, "drawable", packageName)


    /**
     * loadExperiments must run before bindViews2, which reads simplifiedPaywall. setupViewModel
     * must run before clearSubscriptions, which touches the lateinit viewModel.
     */
    override fun initApp(savedInstanceState: Bundle?) {
        super.initApp(savedInstanceState)
        AmpApplication.getAppComponent().inject(this)
        setContentView(R.layout.activity_paywall_simplified)
        enterImmersiveMode()
        loadExperiments()
        bindViews2()
        setupViewModel()
        AmpApplication.addLifecycleListener(activityCallbacks)
        // viewSource casts the VIEW_SOURCE extra to a non-null type, so starting this screen
        // without that extra throws here.
        AnalyticsReporter.getInstance().reportViewShow("paywall_simplified", viewSource)
    }

    override fun clearSubscriptions() {
        super.clearSubscriptions()
        // Needed because both observers were added with observeForever, which a lifecycle does not
        // remove.
        viewModel.getProgressLiveData().removeObserver(successObserver)
        viewModel.getCloseLiveData().removeObserver(finishObserver)
        AmpApplication.removeLifecycleListener(activityCallbacks)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Shows the dismiss dialog 50 ms later on the main thread, not during the navigate-up
        // call. Returning true marks the navigation as handled, so the activity is not closed
        // here.
        Handler(Looper.getMainLooper()).postDelayed({ showDismissDialog() }, 50)
        return true
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the screen directly; only the dialog's
        // callbacks do.
        showDismissDialog()
    }

    /**
     * Picks the paywall from the experiments; a null result leaves the screen with layout
     * defaults.
     */
    protected open fun selectPaywall(experiments: Experiments): SimplifiedPaywallObject? =
        experiments.androidSimplifiedPaywall().orNull() as SimplifiedPaywallObject?

    protected open fun createViewModel(): PaywallActivityViewModel {
        // The viewModels delegate builds the model with the injected factory, scoped to this
        // activity.
        val viewModel: PaywallActivityViewModel by viewModels { viewModelFactory }
        return viewModel
    }

    /**
     * Maps a configured position to Gravity flags. For example, TOP_LEFT gives TOP or LEFT and
     * CENTER gives CENTER. The when must stay exhaustive over Position.
     */
    private fun toGravity(position: Position): Int = when (position) {
        Position.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        Position.CENTER -> Gravity.CENTER
        Position.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        Position.TOP_LEFT -> Gravity.TOP or Gravity.LEFT
        Position.TOP_RIGHT -> Gravity.TOP or Gravity.RIGHT
        Position.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
        Position.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
        Position.LEFT -> Gravity.LEFT or Gravity.CENTER_VERTICAL
        Position.RIGHT -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
    }

    /**
     * Read anew from the intent on each access, not cached.
     */
    private val viewSource: ViewShowSource
        get() = intent.getSerializableExtra("VIEW_SOURCE") as ViewShowSource

    /**
     * An emission on the close stream only shows an error toast; the activity stays open.
     */
    private val finishObserver = Observer<Unit> {
        showErrorToast()
    }

    /**
     * A null value is ignored. true gives RESULT_OK with the "continue" reason and false gives
     * RESULT_CANCELED with "cancel"; both then finish.
     */
    private val successObserver = Observer<Boolean> { isSuccess ->
        if (isSuccess != null) {
            if (isSuccess) {
                setResult(Activity.RESULT_OK)
                AnalyticsReporter.getInstance().reportViewClose("paywall_simplified", viewSource.toSome(), "continue")
            } else {
                setResult(Activity.RESULT_CANCELED)
                AnalyticsReporter.getInstance().reportViewClose("paywall_simplified", viewSource.toSome(), "cancel")
            }
            finish()
        }
    }

    /**
     * Used when the skip button has no text. It tints the back arrow with the skip button's hex
     * font color if one is set, then installs the toolbar as the action bar showing only the up
     * indicator.
     */
    private fun applyToolbarStyle(align: StylizedString?) {
        val upArrow: Drawable = resources.getDrawable(R.drawable.ic_arrow_back_white)
        align?.fontStyle()?.hexColor()?.let { upArrow.setTint(Color.parseColor(it)) }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setHomeAsUpIndicator(upArrow)
    }

    /**
     * Called only after an image has been placed in ivBackground, using the background style's
     * color.
     */
    private fun applyBackgroundColor() {
        simplifiedPaywall?.pageStyle()?.backgroundStyle()?.let {
            findViewById<ImageView>(R.id.ivBackground).setGradientBackground(it.backgroundColor())
        }
    }

    private fun setDefaultBackground() {
        findViewById<ImageView>(R.id.ivBackground).setImageResource(R.drawable.img_world_peace)
    }

    /**
     * Applies the paywall configuration to the views.
     */
    private fun bindViews2() {
        // Attached before the configuration is read, so the button starts a purchase even when no
        // paywall is configured.
        findViewById<ButtonWithImage>(R.id.btStartTrial).setOnClickListener { startTrial() }

        simplifiedPaywall?.let { paywall ->
            paywall.pageStyle()?.let { page ->

                page.title()?.let {
                    findViewById<AutofitTextView>(R.id.tvTitle).visible()
                    findViewById<AutofitTextView>(R.id.tvTitle).applyStylizedString(it)
                }
                page.subtitle()?.let { findViewById<AutofitTextView>(R.id.tvSubtitle).applyStylizedString(it) }
                page.descriptionFormat()?.fontStyle()?.let { findViewById<TextView>(R.id.tvDesc).applyFontStyle(it) }
                findViewById<ButtonWithImage>(R.id.btStartTrial).applyButton(page.positiveButton())
                findViewById<AutofitTextView>(R.id.tvTermsOfService).applyStylizedString(page.legalNote())

                applyBackgroundStyle(page.backgroundStyle())

                // A skip button with a string becomes a visible text button that goes through
                // onSupportNavigateUp, so it opens the dismiss dialog. With no string, or no skip
                // button at all, the toolbar back arrow is used instead.
                val skipText = page.skipButton()?.string()
                page.skipButton()?.let {
                    if (skipText != null) {
                        findViewById<ButtonWithImage>(R.id.btSkipText).visible()
                        findViewById<ButtonWithImage>(R.id.btSkipText).setOnClickListener { onSupportNavigateUp() }
                        findViewById<ButtonWithImage>(R.id.btSkipText).applyButtonText(it)
                    }
                }

                if (skipText == null) {
                    applyToolbarStyle(page.skipButton())
                }

                // Only a subtitle positioned at BOTTOM changes the constraints.
                adjustConstraints(page)
            }

            // Only the first three advantages are shown; extra entries are ignored, and a missing
            // one leaves that bullet as inflated.
            paywall.advantages()?.getOrNull(0)?.let {
                findViewById<AutofitTextView>(R.id.tvBullet1).applyStylizedString(it)
            }
            paywall.advantages()?.getOrNull(1)?.let {
                findViewById<AutofitTextView>(R.id.tvBullet2).applyStylizedString(it)
            }
            paywall.advantages()?.getOrNull(2)?.let {
                findViewById<AutofitTextView>(R.id.tvBullet3).applyStylizedString(it)
            }
        }

        // Check icons are set on all three bullets whether or not a paywall is configured.
        findViewById<AutofitTextView>(R.id.tvBullet1).setLeadingIcon(R.drawable.ic_check)
        findViewById<AutofitTextView>(R.id.tvBullet2).setLeadingIcon(R.drawable.ic_check)
        findViewById<AutofitTextView>(R.id.tvBullet3).setLeadingIcon(R.drawable.ic_check)

        // Attaches the links to the initial legal note. applyLocalizedTexts attaches them again
        // after it replaces that text.
        setupTermsLinks()
    }

    private fun skipPaywall() {
        // No result is set here, so the caller gets the activity's default RESULT_CANCELED.
        supportFinishAfterTransition()
        AnalyticsReporter.getInstance().reportViewClose("paywall_simplified", viewSource.toSome(), "skip")
    }

    private fun startTrial() {
        viewModel.startPurchase(this, "paywall_simplified")
    }

    private fun setupViewModel() {
        viewModel = createViewModel()
        viewModel.getCloseLiveData().observeForever(finishObserver)
        viewModel.getProgressLiveData().observeForever(successObserver)
        // Observed with this activity as lifecycle owner, so unlike the other two it needs no
        // manual removal.
        viewModel.getBillingLiveData().observe(this, ::applyLocalizedTexts)
    }

    /**
     * Each configured string is run through the shared formatter together with the billing
     * package. Strings missing from the configuration leave their view's text as is, and
     * updateVisibility always runs.
     */
    private fun applyLocalizedTexts(billingPackageRecord: UIBillingPackage) {
        simplifiedPaywall?.pageStyle()?.descriptionFormat()?.string()
            ?.let { SimplifiedPaywallActivity.FORMATTER.formatDescription(billingPackageRecord, resources, it) }
            ?.let { findViewById<TextView>(R.id.tvDesc).text = it }

        simplifiedPaywall?.pageStyle()?.subtitle()?.string()
            ?.let { SimplifiedPaywallActivity.FORMATTER.formatDescription(billingPackageRecord, resources, it) }
            ?.let { findViewById<AutofitTextView>(R.id.tvSubtitle).text = it }

        simplifiedPaywall?.pageStyle()?.legalNote()?.string()
            ?.let { SimplifiedPaywallActivity.FORMATTER.formatDescription(billingPackageRecord, resources, it) }
            ?.let {
                findViewById<AutofitTextView>(R.id.tvTermsOfService).text = it
                // Setting new text replaces the earlier spans, so the terms and privacy links must
                // be attached again.
                setupTermsLinks()
            }

        updateVisibility()
    }

    /**
     * Hides the progress bar and reveals the purchase views. An empty description is set to gone
     * so it takes no layout space.
     */
    private fun updateVisibility() {
        findViewById<ProgressBar>(R.id.progressBar).invisible()
        findViewById<AutofitTextView>(R.id.tvSubtitle).visible()
        findViewById<ButtonWithImage>(R.id.btStartTrial).visible()
        findViewById<AutofitTextView>(R.id.tvTermsOfService).visible()
        if (TextUtils.isNullOrEmpty(findViewById<TextView>(R.id.tvDesc).text.toString())) {
            findViewById<TextView>(R.id.tvDesc).gone()
        } else {
            findViewById<TextView>(R.id.tvDesc).visible()
        }
    }

    private fun showDismissDialog() {
        // The dialog type comes from the experiments. The first callback skips the paywall and the
        // second starts the purchase.
        paywallDialogManager.showDialog(
            this,
            dialogToShow,
            { skipPaywall() },
            { startTrial() }
        )
    }

    private fun setupTermsLinks() {
        // The links take the legal note's current color, so they follow whatever font style was
        // applied to it.
        val color = findViewById<AutofitTextView>(R.id.tvTermsOfService).currentTextColor
        val termsWebLinkSpan = WebLinkSpan(AmpApplication.getEnvironment().termsUrl(), getString(R.string.terms_of_service), color)
        val privacyWebLinkSpan = WebLinkSpan(AmpApplication.getEnvironment().privacyUrl(), getString(R.string.privacy_policy), color)
        findViewById<AutofitTextView>(R.id.tvTermsOfService).setLinkedSpans(getString(R.string.terms_of_service), getString(R.string.privacy_policy), termsWebLinkSpan, privacyWebLinkSpan)
    }

    /**
     * For a bottom subtitle, the rule is shown and the views are re-chained. The title now ends
     * above bullet 1, the rule above the subtitle, and the description above the trial button, and
     * the subtitle's bottom padding is cleared. Other positions keep the layout file's
     * constraints.
     */
    private fun adjustConstraints(page: PaywallPageStyle) {
        if (page.subtitle()?.stringPosition() == Position.BOTTOM) {
            findViewById<View>(R.id.horizontalRule).visibility = View.VISIBLE;

            (findViewById<AutofitTextView>(R.id.tvTitle).layoutParams as ConstraintLayout.LayoutParams)
                .bottomToTop = findViewById<AutofitTextView>(R.id.tvBullet1).id

            (findViewById<View>(R.id.horizontalRule).layoutParams as ConstraintLayout.LayoutParams)
                .bottomToTop = findViewById<AutofitTextView>(R.id.tvSubtitle).id

            findViewById<AutofitTextView>(R.id.tvSubtitle).setPadding(
                findViewById<AutofitTextView>(R.id.tvSubtitle).paddingLeft,
                findViewById<AutofitTextView>(R.id.tvSubtitle).paddingTop,
                findViewById<AutofitTextView>(R.id.tvSubtitle).paddingRight,
                0)

            (findViewById<TextView>(R.id.tvDesc).layoutParams as ConstraintLayout.LayoutParams)
                .bottomToTop = findViewById<ButtonWithImage>(R.id.btStartTrial).id
        }
    }

    /**
     * Sets the background in this order: no style gives the default image. A file name that
     * resolves to a drawable gives that drawable plus the color. Otherwise a URL is loaded, and
     * failing that the default is used. For example, a name with no drawable yields id 0, takeIf
     * turns it into null, and the URL path runs.
     */
    private fun applyBackgroundStyle(backgroundStyle: PaywallBackgroundStyle?) {
        if (backgroundStyle == null) {
            setDefaultBackground()
            return
        }
        var isApplied = false
        val drawableResId = backgroundStyle.fileName()?.let { getDrawableResId(it) }?.takeIf { it != 0 }
        if (drawableResId != null) {
            if (drawableResId == R.drawable.img_audience_energy) {
                findViewById<ImageView>(R.id.ivBackground).setImageResource(R.drawable.img_audience_energy)
            } else {
                findViewById<ImageView>(R.id.ivBackground).setImageResource(drawableResId)
            }
            applyBackgroundColor()
            isApplied = true
        }
        if (!isApplied) {
            val url = backgroundStyle.url()
            if (url != null) {
                loadBackgroundImage(url)
            } else {
                setDefaultBackground()
            }
        }
        // Title gravity is applied whenever a style exists, whichever background branch ran.
        backgroundStyle.titlePosition()?.let {
            findViewById<AutofitTextView>(R.id.tvTitle).gravity = toGravity(it)
        }
    }

    private fun loadBackgroundImage(url: String) {
        // The image is resized to the screen size and center-cropped. The OFFLINE policy lets
        // Picasso serve it only from its cache, so an image that was never cached ends in onError
        // and the default background.
        val builder: RequestCreator = Picasso.get().load(url)
        builder.resize(DeviceUtils2.getScreenWidth(), DeviceUtils2.getScreenHeight())
        builder.centerCrop()
        builder.networkPolicy(NetworkPolicy.OFFLINE)
        builder.into(findViewById<ImageView>(R.id.ivBackground), object : Callback {
            override fun onSuccess() {
                // The color is applied only once the image has loaded; success and failure are
                // each reported with the URL.
                applyBackgroundColor()
                AnalyticsReporter.getInstance().reportLoadPaywall(true, url)
            }

            override fun onError(e: Exception) {
                setDefaultBackground()
                AnalyticsReporter.getInstance().reportLoadPaywall(false, url)
            }
        })
    }

    /**
     * Reads the shared experiments once per initApp; later changes do not reach this screen.
     */
    private fun loadExperiments() {
        val experiments = ExperimentsProvider.getInstance().experiments
        simplifiedPaywall = selectPaywall(experiments)
        dialogToShow = experiments.simplifiedPaywallDismiss().paywallDismissDialogType()
    }

}

/*
 * Shows a purchase screen built from the multi-packages paywall experiment. The configuration is
 * read once, one selectable option view per configured package is added to contentLayout, and the
 * page, toolbar and background are styled from it. Billing packages, the current selection and the
 * purchase outcome arrive from PaywallSelectionViewModel as LiveData. The companion formatter
 * fills the configured "%s" templates with prices, periods, discounts and savings. Option views
 * are found again by position, so contentLayout's child order must match the configured package
 * order; this holds because bindPage runs before observeViewModel.
 */
package com.misalia.android.ui.paywall

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.binding.MainLayoutBinding
import com.misalia.android.common.helpers.DeviceUtils2
import com.misalia.android.extensions.applyButtonText
import com.misalia.android.extensions.applyStylizedString
import com.misalia.android.extensions.setGradientBackground
import com.misalia.android.extensions.setLeadingIcon
import com.misalia.android.extensions.toSome
import com.misalia.android.extensions.visible
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.view.PaywallOptionView as MultiPaywallPackageBase
import com.misalia.android.ui.view.MultiPaywallPackageView
import com.misalia.android.ui.view.PaywallPackageView
import app.analytics.AnalyticsReporter
import app.tracking.FlowScreen as ViewShowSource
import app.configuration.ExperimentsProvider
import com.misalia.shared.model.configuration.Experiments
import com.misalia.shared.model.configuration.experiments.paywall.CheckContainerPosition
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyle
import com.misalia.shared.model.configuration.experiments.paywall.PaywallBackgroundStyle
import com.misalia.shared.model.configuration.experiments.paywall.Position
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallObject
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.PackageObject
import com.misalia.ui.drawing.DimensionUtils

import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.text.NumberFormat
import javax.inject.Inject
import kotlin.math.roundToInt

import me.grantland.widget.AutofitTextView

/**
 * Paywall screen offering several billing packages, configured by the multi-packages paywall experiment.
 */
class MultiPackagesPaywallActivity : AmpBaseActivity() {
  /**
   * Filled by the app component's inject call in initApp, which must run before obtainViewModel
   * reads it.
   */
  @Inject
  protected lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Stays null when the experiment carries no multi-packages configuration; then only the continue
   * button is bound and package details are ignored.
   */
  private var paywallObject: MultiPackagesPaywallObject? = null
  private lateinit var viewModel: PaywallSelectionViewModel

  /**
   * Registered as an app lifecycle listener in initApp and removed again in clearSubscriptions.
   */
  private val activityCallbacks = PaywallNotificationHelper()
  private lateinit var binding: MainLayoutBinding
  lateinit var navigator: NotificationManagerCompat

  lateinit var paywallDialogManager: PaywallDismissDialogs
  private val context: Context = this

  // Extension property to get view source
  private val android.content.Intent.viewSource: ViewShowSource
    get() = getSerializableExtra("VIEW_SOURCE") as ViewShowSource

  /**
   * Read from the launching intent's "VIEW_SOURCE" extra on every access, so each analytics report
   * uses the source the screen was opened with.
   */
  private val viewSourceFlow: ViewShowSource
    get() = intent.viewSource

  /**
   * True and false both set a result, report the close with "continue" or "cancel" and finish;
   * null leaves the screen open.
   */
  private val resultObserver = Observer<Boolean?> { isSuccess ->
    when (isSuccess) {
      true -> {
        setResult(RESULT_OK)
        AnalyticsReporter.getInstance().reportViewClose(
          "paywall_multi_packages", viewSourceFlow.toSome(), "continue"
        )
      }
      false -> {
        setResult(RESULT_CANCELED)
        AnalyticsReporter.getInstance().reportViewClose(
          "paywall_multi_packages", viewSourceFlow.toSome(), "cancel"
        )
      }
      else -> {
        // Returning from the lambda here skips the finish call below.
        return@Observer
      }
    }

    // Reached only for true or false.
    finish()
  }

  /**
   * Any emission of closeEvent shows an error toast; the emitted value carries nothing.
   */
  private val stateObserver = Observer<Unit> { showErrorToast() }

  /**
   * Formats the configured texts with billing package prices, periods and discounts
   */
  companion object PaywallTextFormatter {
    /**
     * Counts "%s" placeholders to pick the arguments: 2 takes price then period, 3 takes duration,
     * price and period, and any other count passes only the price. For "%s per %s", split yields
     * three pieces, so formatCount is 2.
     */
    fun formatPackageTitle(
      billingPackage: UIBillingPackage,
      resources: Resources,
      descriptionFormat: String
    ): String {
      val formatCount = descriptionFormat.split("%s").size - 1

      // The package period's param is looked up as a string resource name in the app package;
      // getIdentifier yields 0 when no such resource exists.
      val periodStringResId = resources.getIdentifier(
        billingPackage.promotedPackagePeriod.param, "string", AmpApplication.getContext().packageName
      )
      val period = if (periodStringResId > 0) {
        resources.getString(periodStringResId)
      } else {
        periodStringResId
      }

      return when (formatCount) {
        2 -> String.format(descriptionFormat, billingPackage.price, period)
        3 -> String.format(descriptionFormat, billingPackage.promotedPackageDuration?.toString(), billingPackage.price, period)
        else -> String.format(descriptionFormat, billingPackage.price)
      }
    }

    /**
     * Only a template with exactly one "%s" is filled; for example "Save %s" with 50 gives "Save
     * 50", while zero or two placeholders give an empty string.
     */
    fun formatDiscount(discount: Int, discountFormat: String): String {
      val formatCount = discountFormat.split("%s").size - 1

      return when (formatCount) {
        1 -> String.format(discountFormat, discount)
        else -> ""
      }
    }

    /**
     * When futureInfo is given, its price and period replace the package's own. The price is shown
     * as currency of the default locale with at most two fraction digits, and the period is
     * lowercased. Two placeholders take price and period, one takes the price alone, and any other
     * count returns an empty string.
     */
    fun formatMoreInfo(
      billingPackage: UIBillingPackage,
      futureInfo: Pair<Double, String>?,
      resources: Resources,
      moreInfoFormat: String
    ): String {
      val formatCount = moreInfoFormat.split("%s").size - 1

      val periodStringResId = resources.getIdentifier(
        billingPackage.promotedPackagePeriod.param, "string", AmpApplication.getContext().packageName
      )
      // Falls back to an empty period when the package period has no matching string resource.
      var period = if (periodStringResId > 0) {
        resources.getString(periodStringResId)
      } else {
        ""
      }
      if (futureInfo != null) {
        period = futureInfo.second
      }

      val price = futureInfo?.first ?: billingPackage.priceValue

      val format: NumberFormat = NumberFormat.getCurrencyInstance().apply {
        maximumFractionDigits = 2
      }

      return when (formatCount) {
        2 -> String.format(moreInfoFormat, format.format(price), period.lowercase())
        1 -> String.format(moreInfoFormat, format.format(price))
        else -> ""
      }
    }

    /**
     * Both null means no savings percentage and no future price; the pill is then hidden and
     * more-info uses the package's own price.
     */
    fun emptyDiscountResult(): Pair<Int?, Pair<Double, String>?> = Pair(null, null)

    /**
     * Compares the yearly price of this package with that of the package its discount refers to.
     * Returns the rounded savings percent, plus the price this package costs over the reference or
     * override period together with that period's name. The result is empty when there is no
     * discount or the reference package is not among the billing packages.
     */
    fun computeDiscountSavings(
      billingPackages: List<UIBillingPackage>,
      currentBillingPackage: UIBillingPackage,
      packageObjects: List<PackageObject>,
      packageObject: PackageObject
    ): Pair<Int?, Pair<Double, String>?> {
      val currentAnnualPrice = currentBillingPackage.annualPrice(packageObject)
      val discount = packageObject.discount()
      if (discount == null) {
        return emptyDiscountResult()
      }

      // The reference index must lie within packageObjects, or the list access throws.
      val referencePackageConfig = packageObjects[discount.referencePackageIndex()]
      val referenceBillingPackage =
        billingPackages.firstOrNull { it.id == referencePackageConfig.packageId() } ?: return emptyDiscountResult()
      val referenceAnnualPrice = referenceBillingPackage.annualPrice(referencePackageConfig)

      // For example, a yearly cost of 40.0 against a reference of 80.0 gives (1 - 0.5) * 100 = 50.
      val savingsPercentInt = ((1 - currentAnnualPrice / referenceAnnualPrice) * 100).roundToInt()

      val futurePrice =
        currentBillingPackage.priceInPeriod(packageObject, referencePackageConfig, discount.overrideReferencePackagePeriod())
      // An override period takes precedence over the reference package's period for the label
      // paired with futurePrice.
      val futurePeriod: String = if (discount.overrideReferencePackagePeriod() != null) {
        discount.overrideReferencePackagePeriod()!!.param
      } else {
        referencePackageConfig.period().toString()
      }

      return Pair(savingsPercentInt, Pair(futurePrice, futurePeriod))
    }
  }

  /**
   * Order matters: injection comes before the view model is obtained, inflation before any binding
   * access, and bindPage before observeViewModel, because package updates look up the option views
   * that bindPage adds.
   */
  override fun initApp(savedInstanceState: Bundle?) {
    super.initApp(savedInstanceState)

    AmpApplication.getAppComponent().inject(this)
    binding = MainLayoutBinding.inflate(layoutInflater)
    setContentView(binding.root)
    enterImmersiveMode()

    // Load experiment configuration
    loadExperiments()

    // Bind data to UI
    bindPage()
    observeViewModel()

    AmpApplication.addLifecycleListener(activityCallbacks)
    AnalyticsReporter.getInstance().reportViewShow("paywall_multi_packages", viewSourceFlow)
  }

  /**
   * The two observeForever registrations are not tied to the activity lifecycle, so they must be
   * removed here or they keep the activity referenced.
   */
  override fun clearSubscriptions() {
    super.clearSubscriptions()
    viewModel.enabled.removeObserver(resultObserver)
    viewModel.closeEvent.removeObserver(stateObserver)
    AmpApplication.removeLifecycleListener(activityCallbacks)
  }

  private fun loadExperiments() {
    paywallObject = parsePaywall(ExperimentsProvider.getInstance().experiments)
  }

  private fun parsePaywall(experiments: Experiments): MultiPackagesPaywallObject? {
    // The cast yields null when the experiment holds nothing.
    return experiments.androidMultiPackagesPaywall().orNull() as MultiPackagesPaywallObject?
  }

  private fun bindPage() {
    // The continue button is bound even when there is no configuration.
    binding.primaryButton.setOnClickListener(::onContinueClick)

    paywallObject?.let { paywallObject ->
      val paywallPageStyle = paywallObject.pageStyle()

      if (paywallPageStyle.title() != null) {
        binding.titleText.visible()
        binding.titleText.visible()
        binding.titleText.applyStylizedString(paywallPageStyle.title())
      }

      // Apply background
      applyBackgroundStyle(paywallPageStyle.backgroundStyle())

      // A skip text shows the secondary button; without one, the toolbar shows a cross that
      // reaches the same skip path through onSupportNavigateUp.
      val skipButton = paywallPageStyle.skipButton()?.string()
      if (skipButton != null) {
        binding.secondaryButton.visible()
        binding.secondaryButton.setOnClickListener(::onSkipButtonClick)
        binding.secondaryButton.applyButtonText(paywallPageStyle.skipButton())
      } else {
        applyToolbar(paywallPageStyle.skipButton())
      }

      // Bind advantages (at most 3 are shown)
      val advantages = paywallObject.advantages()
      // Advantages beyond the third are not shown, and missing ones leave their text views
      // untouched.
      val titleAdvantage = advantages.getOrNull(0)
      if (titleAdvantage != null) {
        binding.subtitleText.applyStylizedString(titleAdvantage)
        binding.subtitleText.setLeadingIcon(R.drawable.ic_round_check, paywallObject.advantagesStyle()?.checkMarkColor())
      }
      val subtitleAdvantage = advantages.getOrNull(1)
      if (subtitleAdvantage != null) {
        binding.durationText.applyStylizedString(subtitleAdvantage)
        binding.durationText.setLeadingIcon(R.drawable.ic_round_check, paywallObject.advantagesStyle()?.checkMarkColor())
      }
      val priceAdvantage = advantages.getOrNull(2)
      if (priceAdvantage != null) {
        binding.descriptionText.applyStylizedString(priceAdvantage)
        binding.descriptionText.setLeadingIcon(R.drawable.ic_round_check, paywallObject.advantagesStyle()?.checkMarkColor())
      }

      // One option view per configured package
      val packages = paywallObject.packages()
      // Option views are appended in configuration order, so a view's child index equals its
      // package index; later lookups by index rely on this.
      packages.forEachIndexed { index, packageObject ->
        val optionView: MultiPaywallPackageBase = when (paywallObject.packagesStyle()?.checkContainerPosition()) {
          CheckContainerPosition.LEFT -> MultiPaywallPackageView(context)
          else -> PaywallPackageView(context)
        }

        optionView.tvTitle.applyStylizedString(packageObject.title())
        optionView.tvMoreInfo.applyStylizedString(packageObject.moreInfo())
        optionView.background = buildPackageBackground(paywallObject.packagesStyle())
        optionView.isClickable = true
        // Only the view at defaultPackageIndex starts checked; an out-of-range index leaves every
        // option unchecked.
        optionView.isChecked = (index == paywallObject.defaultPackageIndex())
        // Packages with a discount are promoted, and applyPromoPill later acts only on these.
        optionView.setPromoted(packageObject.discount() != null)

        optionView.tvPromotedPill.applyStylizedString(packageObject.discount()?.label())
        optionView.tvPromotedPill.background = buildPromoPillBackground(paywallObject.packagesStyle())
        optionView.vCheckCircle.background = buildCheckBackground(paywallObject.packagesStyle())

        optionView.setOnClickListener { view -> onPackageClicked(packageObject, index, view) }
        binding.contentLayout.addView(optionView)
      }
    }
  }

  /**
   * Expects bg_state_list_circle to hold a checked layer list (gradient circle, then vector check)
   * first and an unchecked layer list second; the casts throw if the resource is laid out
   * otherwise. Colors are applied only when the style supplies them, otherwise the resource's own
   * colors stay. Color.parseColor throws on a malformed hex string.
   */
  private fun buildCheckBackground(packagesStyle: PackagesStyle?): StateListDrawable {
    val stateListRes = R.drawable.bg_state_list_circle
    val stateListDrawable = getDrawable(stateListRes) as StateListDrawable
    val constantState = stateListDrawable.constantState as DrawableContainer.DrawableContainerState
    val children = constantState.children
    val checkedLayerDrawable = children[0] as LayerDrawable
    val uncheckedLayerDrawable = children[1] as LayerDrawable

    val checkedBgDrawable = checkedLayerDrawable.getDrawable(0) as GradientDrawable
    packagesStyle?.checkContainerColor()?.let { hexColor ->
      checkedBgDrawable.setStroke(DimensionUtils.toPixels(resources, 1f), Color.parseColor(hexColor))
      checkedBgDrawable.setColor(Color.parseColor(hexColor))
    }

    val checkedCheckDrawable = checkedLayerDrawable.getDrawable(1) as VectorDrawable
    packagesStyle?.checkMarkColor()?.let { hexColor ->
      checkedCheckDrawable.setTint(Color.parseColor(hexColor))
    }

    // The unchecked circle gets the container color only as its 1 dp outline, not as fill.
    val uncheckedBgDrawable = uncheckedLayerDrawable.getDrawable(0) as GradientDrawable
    packagesStyle?.checkContainerColor()?.let { hexColor ->
      uncheckedBgDrawable.setStroke(DimensionUtils.toPixels(resources, 1f), Color.parseColor(hexColor))
    }

    return stateListDrawable
  }

  private fun buildPromoPillBackground(packagesStyle: PackagesStyle?): GradientDrawable {
    val drawableRes = R.drawable.bg_promo_pill
    val drawable = getDrawable(drawableRes) as GradientDrawable
    packagesStyle?.discountBackgroundColor()?.let { hexColor ->
      drawable.setColor(Color.parseColor(hexColor))
    }

    return drawable
  }

  /**
   * Same layout expectation as buildCheckBackground: checked state first, unchecked second, each
   * with a GradientDrawable as layer 0. Borders are 2 dp, and each color applies only if
   * configured.
   */
  private fun buildPackageBackground(packagesStyle: PackagesStyle?): StateListDrawable {
    val stateDrawable = getDrawable(R.drawable.bg_state_list_package) as StateListDrawable
    val constantState = stateDrawable.constantState as DrawableContainer.DrawableContainerState

    val checkedLayerDrawable = constantState.children[0] as LayerDrawable
    val uncheckedLayerDrawable = constantState.children[1] as LayerDrawable

    val checkedStrokeDrawable = checkedLayerDrawable.getDrawable(0) as GradientDrawable
    val uncheckedStrokeDrawable = uncheckedLayerDrawable.getDrawable(0) as GradientDrawable

    packagesStyle?.activeBorderColor()?.let { hexColor ->
      checkedStrokeDrawable.setStroke(DimensionUtils.toPixels(resources, 2f), Color.parseColor(hexColor))
    }
    packagesStyle?.activeBackgroundColor()?.let { hexColor ->
      checkedStrokeDrawable.setColor(Color.parseColor(hexColor))
    }
    packagesStyle?.inactiveBorderColor()?.let { hexColor ->
      uncheckedStrokeDrawable.setStroke(DimensionUtils.toPixels(resources, 2f), Color.parseColor(hexColor))
    }
    packagesStyle?.inactiveBackgroundColor()?.let { hexColor ->
      uncheckedStrokeDrawable.setColor(Color.parseColor(hexColor))
    }

    return stateDrawable
  }

  /**
   * The first two observers use observeForever and are removed in clearSubscriptions; the other
   * two follow the activity lifecycle.
   */
  private fun observeViewModel() {
    viewModel = obtainViewModel()
    viewModel.closeEvent.observeForever(stateObserver)
    viewModel.enabled.observeForever(resultObserver)

    viewModel.packages.observe(this) {
      applyPackageDetails(it)
    }

    // When the first value is true, a purchase starts at once; the labels for the selected package
    // are refreshed either way.
    viewModel.selection.observe(this) { (isHit, pkg1, pkg) ->
      if (isHit) {
        startPurchase()
      }
      applyPackage(pkg1, pkg)
    }
  }

  /**
   * Pairs each billing package with the configs of the same id, and the config's index doubles as
   * the option view's child index. The default package is also selected here, so the initial
   * selection waits for billing data.
   */
  private fun applyPackageDetails(packages: List<UIBillingPackage>) {
    val tweak = this.paywallObject ?: return
    packages.forEach { pkg ->
      tweak.packages().forEachIndexed { index, config ->
        if (pkg.id != config.packageId()) return@forEachIndexed

        if (tweak.defaultPackageIndex() == index) {
          viewModel.selectPackage(config)
        }

        // Format the configured subtitle into the package description
        val description = config.subtitle()
        val descriptionFormat = description?.string()
        val formattedDescription = if (description != null && descriptionFormat != null) {
          PaywallTextFormatter.formatPackageTitle(pkg, resources, descriptionFormat)
        } else {
          null
        }

        if (formattedDescription != null) {
          // The cast assumes every child of contentLayout is an option view.
          val childAt = binding.contentLayout.getChildAt(index) as MultiPaywallPackageBase
          childAt.tvDescription.text = formattedDescription
        }

        // Savings percentage and future price, both empty when the package has no discount
        val futureInfo = PaywallTextFormatter.computeDiscountSavings(packages, pkg, tweak.packages(), config)

        // Apply more info and savings percentage to UI
        applyMoreInfo(index, config, pkg, futureInfo.second)
        applyPromoPill(index, config, futureInfo.first)
      }
    }
  }

  /**
   * The configured legal template is filled like a package title, then the terms and privacy
   * labels are appended as "template terms | privacy", each underlined and made clickable.
   */
  private fun applyLegalText(pkg: UIBillingPackage, legalLabelString: StylizedString) {
    binding.footerText.applyStylizedString(legalLabelString)

    val termsText = getString(R.string.paywall_terms_of_service)
    val privacyText = getString(R.string.privacy_policy)
    val template = PaywallTextFormatter.formatPackageTitle(pkg, resources, legalLabelString.string())
    val legalTextWithLinks =
      "$template $termsText | $privacyText"

    val spannable = SpannableString(legalTextWithLinks)

    // Style terms link
    val termsStartIndex = spannable.toString().indexOf(termsText)
    // indexOf takes the first match, so if the template itself contains the label text, the spans
    // land there. Both labels are appended, so a match is always found.
    val termsEndIndex = termsStartIndex + termsText.length
    spannable.setSpan(UnderlineSpan(), termsStartIndex, termsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val termsStart = termsStartIndex
    val termsEnd = termsEndIndex

    // The clickable span keeps the footer's text color instead of the default link color, while
    // super still applies its underline.
    spannable.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) {
        openUrl(AmpApplication.getEnvironment().termsUrl())
      }

      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = binding.footerText.currentTextColor
      }
    }, termsStart, termsEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    // Style privacy link
    val privacyStartIndex = spannable.toString().indexOf(privacyText)
    val privacyEndIndex = privacyStartIndex + privacyText.length
    spannable.setSpan(UnderlineSpan(), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val privacyStart = privacyStartIndex
    val privacyEnd = privacyEndIndex

    spannable.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) {
        openUrl(AmpApplication.getEnvironment().privacyUrl())
      }

      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = binding.footerText.currentTextColor
      }
    }, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    // Without LinkMovementMethod, the ClickableSpans receive no taps.
    binding.footerText.movementMethod = LinkMovementMethod()

    binding.footerText.text = spannable
    binding.footerText.requestLayout()
    binding.footerText.invalidate()
  }

  private fun applyPrice(selectedPackage: UIBillingPackage, price: StylizedString) {
    binding.priceText.applyStylizedString(price)

    // The text set by applyStylizedString is replaced by the formatted price, keeping its style; a
    // null template is formatted as an empty string.
    binding.priceText.text =
      PaywallTextFormatter.formatPackageTitle(selectedPackage, resources, price.string() ?: "")
  }

  /**
   * Used when there is no skip text. The cross icon is tinted with the skip entry's font color, if
   * any, and shown as the home-as-up indicator, whose tap reaches onSupportNavigateUp.
   */
  private fun applyToolbar(skipButtonInfo: StylizedString?) {
    var crossDrawable = ContextCompat.getDrawable(this, R.drawable.ic_cross)
    skipButtonInfo?.fontStyle()?.hexColor()?.let { hexColor ->
      crossDrawable?.setTint(Color.parseColor(hexColor))
    }
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.also { ab ->
      ab.setDisplayHomeAsUpEnabled(true)
      ab.setDisplayShowHomeEnabled(false)
      ab.setDisplayShowTitleEnabled(false)
      ab.setHomeAsUpIndicator(crossDrawable)
    }
  }

  /**
   * Makes the options act as a single choice: exactly the view at selectedIndex is checked.
   */
  private fun updateCheckedState(selectedIndex: Int) {
    binding.contentLayout.children.forEachIndexed { index, view ->
      (view as MultiPaywallPackageBase).isChecked = (index == selectedIndex)
    }
  }

  /**
   * Unpromoted packages are left alone. For promoted ones, the pill is hidden when there is no
   * savings value; otherwise its label template is filled with the percent.
   */
  private fun applyPromoPill(index: Int, config: PackageObject, savings: Int?) {
    val pillView = binding.contentLayout.getChildAt(index) as MultiPaywallPackageBase
    if (!pillView.isPromoted) return

    if (savings == null) {
      pillView.tvPromotedPill.visibility = View.GONE
      return
    }

    val resultTemplate = config.discount()?.label()?.string()?.let { discountFormat ->
      PaywallTextFormatter.formatDiscount(savings, discountFormat)
    }
    if (resultTemplate != null) {
      pillView.tvPromotedPill.text = resultTemplate
    }
  }

  private fun applyMoreInfo(
    index: Int,
    config: PackageObject,
    pkg: UIBillingPackage,
    futureInfo: Pair<Double, String>?
  ) {
    // The configured more-info text stays in place when the config has no string.
    val infoString = config.moreInfo()?.string()
    val moreInfoTemplate = if (infoString != null) {
      val resultTemplate = PaywallTextFormatter.formatMoreInfo(pkg, futureInfo, resources, infoString)
      resultTemplate
    } else {
      null
    }

    if (moreInfoTemplate != null) {
      (binding.contentLayout.getChildAt(index) as MultiPaywallPackageBase).tvMoreInfo.text = moreInfoTemplate
    }
  }

  /**
   * Price, button text and legal note are each updated only if the selected config defines them; a
   * null config changes nothing.
   */
  private fun applyPackage(pkg: UIBillingPackage, config: PackageObject?) {
    config?.priceLabel()?.let { price ->
      applyPrice(pkg, price)
    }

    config?.continueButton()?.let { buttonText ->
      binding.primaryButton.applyButtonText(buttonText)
    }

    config?.legalNote()?.let { legalNote ->
      applyLegalText(pkg, legalNote)
    }
  }

  private fun startPurchase() {
    viewModel.startPurchase(this, "paywall_multi_packages")
  }

  /**
   * Leaves through navigateBack and reports the close with "skip".
   */
  private fun closeWithSkip() {
    navigateBack()
    AnalyticsReporter.getInstance().reportViewClose(
      "paywall_multi_packages",
      viewSourceFlow.toSome(),
      "skip"
    )
  }

  private fun onSkipRequested() {
    closeWithSkip()
  }

  /**
   * Apply background style from configuration
   */
  private fun applyBackgroundStyle(backgroundStyle: PaywallBackgroundStyle?) {
    // Tries a drawable named by fileName first, then a URL, then the default image; a missing
    // style also uses the default. The title position is applied whenever it is given, whichever
    // background path ran.
    backgroundStyle?.let { style ->
      style.fileName()?.let { getDrawableResId(it) }?.takeIf { it != 0 }?.let { resId ->
        when (resId) {
          R.drawable.bg_paywall -> findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.bg_paywall)
          else -> findViewById<ImageView>(R.id.imageView).setImageResource(resId)
        }
        // A local drawable also gets the configured gradient background color.
        applyBackgroundColor()
      } ?: run {
        style.url()?.let { url ->
          loadBackgroundUrl(url)
        } ?: setDefaultBackground()
      }

      style.titlePosition()?.let { position ->
        binding.titleText.gravity = toGravity(position)
      }
    } ?: setDefaultBackground()
  }

  /**
   * Look up a drawable resource id by its name
   */
  private fun getDrawableResId(assetName: String): Int =
    resources.getIdentifier(
      assetName, "drawable", packageName
    )

  /**
   * Apply background color from configuration
   */
  private fun applyBackgroundColor() {
    // Reads the style from paywallObject again rather than from a parameter, so it does nothing
    // when no background style is configured.
    paywallObject?.pageStyle()?.backgroundStyle()?.let { bgStyle ->
      findViewById<ImageView>(R.id.imageView).setGradientBackground(bgStyle.backgroundColor())
    }
  }

  private fun setDefaultBackground() {
    findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.bg_paywall)
  }

  /**
   * OFFLINE makes Picasso use only its cache, so an uncached URL fails and falls back to the
   * default image. On success the gradient color is applied, as for local drawables.
   */
  private fun loadBackgroundUrl(backgroundUrl: String) {
    Picasso.get().load(backgroundUrl).apply {
      // Resized to the screen size and center-cropped so the image fills the view.
      resize(DeviceUtils2.getScreenWidth(), DeviceUtils2.getScreenHeight())
      centerCrop()
      networkPolicy(NetworkPolicy.OFFLINE)
      into(findViewById<ImageView>(R.id.imageView), object : Callback {
        override fun onSuccess() {
          applyBackgroundColor()
        }

        override fun onError(e: Exception?) {
          setDefaultBackground()
        }
      })
    }
  }

  /**
   * Maps each position to vertical and horizontal gravity flags. The when is exhaustive, so a new
   * Position value must be added here.
   */
  private fun toGravity(position: Position): Int {
    return when (position) {
      Position.TOP_LEFT -> Gravity.TOP or Gravity.LEFT
      Position.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
      Position.TOP_RIGHT -> Gravity.TOP or Gravity.RIGHT
      Position.LEFT -> Gravity.LEFT or Gravity.CENTER_VERTICAL
      Position.CENTER -> Gravity.CENTER
      Position.RIGHT -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
      Position.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
      Position.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
      Position.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
    }
  }

  /**
   * The viewModels delegate builds the instance with viewModelFactory on first read, scoped to
   * this activity.
   */
  private fun obtainViewModel(): PaywallSelectionViewModel {
    val viewModel: PaywallSelectionViewModel by viewModels { viewModelFactory }
    return viewModel
  }

  // Event handlers (click handlers)
  private fun onSkipButtonClick(view: android.view.View) {
    onSupportNavigateUp()
  }

  /**
   * The choice goes to the view model, while the check marks are updated directly by index.
   */
  private fun onPackageClicked(
    pkg: PackageObject,
    selectedIndex: Int,
    view: android.view.View
  ) {
    // Update selection state
    viewModel.selectPackage(pkg)

    // Update UI selection state
    updateCheckedState(selectedIndex)
  }

  private fun onContinueClick(view: android.view.View) {
    startPurchase()
  }

  /**
   * Posts the skip path 50 ms later on the main looper and returns true so the up action counts as
   * handled.
   */
  override fun onSupportNavigateUp(): Boolean {
    Handler(Looper.getMainLooper()).postDelayed(::onDelayedBack, 50)
    return true
  }

  private fun onDelayedBack() {
    onSkipRequested()
  }

  /**
   * Back does not call super; it goes through the same skip path, which reports "skip".
   */
  override fun onBackPressed() {
    onSkipRequested()
  }
}

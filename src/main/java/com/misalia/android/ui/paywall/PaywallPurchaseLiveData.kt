/*
 * Listens for billing purchase results and turns them into two one-shot events: this LiveData
 * emits Unit when a purchase is accepted, and completedLiveData emits a BillingException when it
 * is not. It registers with the billing client manager only while it has active observers, and
 * leaving that state also cancels the bag of validation and tracking work. markPurchaseRequested
 * should be called just before the purchase flow starts, so that the elapsed time attached to
 * errors is measured from that point.
 */
package com.misalia.android.ui.paywall

import android.os.Bundle
import android.os.SystemClock
import com.misalia.android.AmpApplication
import com.misalia.android.common.billing.BillingClientManager
import com.misalia.android.common.billing.BillingException
import com.misalia.android.common.billing.BillingExceptionReason
import com.misalia.android.common.billing.PremiumManager
import com.misalia.android.livedata.SingleLiveEvent
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.facebook.appevents.AppEventsLogger
import com.dralanor.scratch.logging.Logger
import app.async.Option
import app.configuration.ExperimentsProvider
import app.shared.DisposableBag
import javax.inject.Inject

open class PaywallPurchaseLiveData(private val premiumManager: PremiumManager, protected val experimentMonitor: ExperimentsProvider) : SingleLiveEvent<Unit>(), PurchasesUpdatedListener {

    /**
     * Carries failures only; successes go through this object's own value.
     */
    val completedLiveData = SingleLiveEvent<BillingException>()
    /**
     * Stays zero until markPurchaseRequested runs, in which case the elapsed time is the whole
     * uptime since boot.
     */
    private var purchaseStartTime = 0L
    private val compositeDisposable = DisposableBag()

    @Inject
    internal lateinit var billingClientManager: BillingClientManager

    init {
        AmpApplication.appComponent.inject(this)
    }

    /**
     * Reads the simplified paywall experiment. An empty Option passes through, while a value of
     * another type makes the cast throw ClassCastException. Subclasses override this to pick a
     * different experiment.
     */
    protected open fun loadPaywallObject(): Option<SimplifiedPaywallObject> {
        return experimentMonitor
            .experiments
            .androidSimplifiedPaywall()
            .map {
                return@map it as SimplifiedPaywallObject
            }
    }

    private fun logSubscribeEvent(billingPackage: UIBillingPackage) {
        val facebookParameters = Bundle()
        facebookParameters.putString("fb_order_id", billingPackage.id)
        facebookParameters.putString("fb_currency", billingPackage.currencyCode)
        AppEventsLogger.newLogger(AmpApplication.getContext()).logEvent("Subscribe",
            billingPackage.priceValue,
            facebookParameters)
    }

    /**
     * Looks up the premium package for the paywall object and logs a Subscribe event only for
     * purchase SKUs that match its id. The lookup is held in the bag so onInactive cancels it.
     */
    private fun trackPurchaseSubscription(purchase: Purchase) {
        compositeDisposable.add(billingClientManager
            .getPremiumPackages2(loadPaywallObject())
            .addSuccessListener { billingPackage ->
                for (sku in purchase.skus) {
                    if (billingPackage.id == sku) {
                        logSubscribeEvent(billingPackage)
                    }
                }
            })
    }

    /**
     * Example: a request marked at 10000 ms and a callback at 12500 ms gives 2500.
     */
    private fun elapsedSinceRequest(): Int = (SystemClock.elapsedRealtime() - purchaseStartTime).toInt()

    fun markPurchaseRequested() {
        purchaseStartTime = SystemClock.elapsedRealtime()
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val responseCode = result.responseCode

        // 0 is the billing library's OK response code
        if (responseCode == 0) {
            // An OK result with no purchases posts nothing, so neither event fires.
            if (purchases == null || purchases.isEmpty()) {
                return
            }

            // Only the first purchase and its first SKU are validated; any others in the list are
            // ignored.
            val purchase = purchases.first()

            // A purchase with no SKU skips validation and acknowledgement and ends in the same
            // postValue(Unit) as a validated one.
            purchase.skus.firstOrNull()?.let { sku ->
                compositeDisposable.add(premiumManager
                    .validateSubscription(purchase.purchaseToken, sku)
                    .addCompletionListener { validateResult ->
                        when {
                            // A successful call that returns false means the backend denied
                            // premium and is reported with reason BACKEND_NOT_PREMIUM. A failed
                            // call is wrapped together with its exception.
                            validateResult.isSuccess -> when {
                                validateResult.get() -> {
                                    // Acknowledgement happens only after backend validation has
                                    // confirmed premium.
                                    billingClientManager.acknowledgePurchase(purchase)
                                    trackPurchaseSubscription(purchase)
                                    this@PaywallPurchaseLiveData.postValue(Unit)
                                }

                                else -> completedLiveData.postValue(BillingException(BillingExceptionReason.BACKEND_NOT_PREMIUM,
                                    "No premium entitlement for user",
                                    errorCode = elapsedSinceRequest()))
                            }
                            else -> completedLiveData.postValue(BillingException.fromException("Backend call failed when trying to validate purchase",
                                validateResult.exception.get(), elapsedSinceRequest()))
                        }
                    })
            } ?: postValue(Unit)
        } else {
            // Any non-zero code is logged and posted as a failure carrying the elapsed time.
            val error = buildPurchaseError(responseCode, elapsedSinceRequest())
            Logger.error("PaywallPremiumManager", "Purchase flow failed with error code $responseCode", error)
            completedLiveData.postValue(error)
        }
    }

    override fun onActive() {
        super.onActive()
        // Registration follows the observer lifecycle, so this instance receives no results while
        // nothing observes it.
        billingClientManager.addPurchasesUpdatedListener(this)
    }

    override fun onInactive() {
        super.onInactive()
        billingClientManager.removePurchasesUpdatedListener(this)
        // Cancels the bag holding the validation and tracking work started by this instance.
        compositeDisposable.cancel()
    }

    private fun buildPurchaseError(responseCode: Int, elapsedMillis: Int) =
        BillingException.fromResponseCode("Could not request purchases with error code $responseCode",
            responseCode,
            elapsedMillis)
}

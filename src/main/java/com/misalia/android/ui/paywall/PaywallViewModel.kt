/*
 * Drives the paywall screen: it loads the premium package and product list as LiveData, reports
 * display and failure analytics, and decides when the screen should close. A close is posted on a
 * load error, on a purchase failure other than user cancellation, or after a 30-second timeout
 * that only a delivered package or product list cancels. startBillingFlow starts the purchase. The
 * shared PaywallPurchaseLiveData feeds its successes into the loading stream and its failures into
 * the close stream.
 */
package com.misalia.android.ui.paywall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.misalia.android.AmpApplication
import com.misalia.android.common.billing.BillingClientManager
import com.misalia.android.common.billing.BillingException
import com.misalia.android.common.billing.BillingExceptionReason
import com.misalia.android.common.helpers.DeviceHelper
import com.misalia.android.extensions.FutureLiveData
import com.misalia.android.extensions.asLiveData
import com.misalia.android.extensions.toSome
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject
import com.google.firebase.analytics.FirebaseAnalytics
import com.dralanor.scratch.core.timer.CancellableTask
import app.analytics.AnalyticsReporter
import app.async.Option
import app.configuration.ExperimentsProvider
import app.shared.SharedContainerHolder

open class PaywallViewModel(private val billingClientManager: BillingClientManager,
                            private val paywallPurchaseCompletedLiveData: PaywallPurchaseLiveData,
                            protected val experimentMonitor: ExperimentsProvider) : ViewModel() {
    private val loadingLiveData: MediatorLiveData<Boolean> = MediatorLiveData()
    private val closeLiveData: MediatorLiveData<Unit> = MediatorLiveData()
    /**
     * Shared by load errors and purchase-call failures, so both of them report, close and clear
     * loading.
     */
    private val errorCallback: (Exception) -> Unit = { onFailure(it) }
    /**
     * Built during construction through the open loadPaywallObject, so an override runs before any
     * subclass initializer and may only use state set by this class's constructor.
     */
    private val billingLiveData: FutureLiveData<UIBillingPackage> = billingClientManager.getPremiumPackages2(loadPaywallObject()).asLiveData()
    private val billingsLiveData: FutureLiveData<List<UIBillingPackage>> = billingClientManager.getProducts2().asLiveData()
    private val billingUpdateEvent: MutableLiveData<Unit> = MutableLiveData()
    private val timeoutTimer: CancellableTask =
        SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler::class.java).createTask()
    private val timeoutMillis = 30000L
    private val analyticsTracker = AnalyticsReporter.getInstance()

    init {
        logPurchaseDisplay()
        closeLiveData.addSource(billingLiveData.errors) { errorCallback.invoke(it) }
        closeLiveData.addSource(paywallPurchaseCompletedLiveData.completedLiveData) { reportError(it) }
        // Starts counting at construction; onBillingLoaded or onBillingsLoaded must run within
        // 30000 ms or the screen is told to close.
        timeoutTimer.schedule({ closeLiveData.postValue(Unit) }, timeoutMillis)
        // Observing paywallPurchaseCompletedLiveData here is what makes it active and register for
        // purchase results, but only while loadingLiveData itself has an observer. Each success
        // sets loading to true.
        loadingLiveData.addSource(paywallPurchaseCompletedLiveData) { loadingLiveData.postValue(true) }
    }

    /**
     * Runs only while the mapped LiveData from getBillingLiveData is observed and a package
     * arrives.
     */
    private fun onBillingLoaded(billingPackage: UIBillingPackage): UIBillingPackage {
        timeoutTimer.cancel()
        billingUpdateEvent.postValue(Unit)
        return billingPackage
    }

    private fun onBillingsLoaded(billingPackages: List<UIBillingPackage>): List<UIBillingPackage> {
        timeoutTimer.cancel()
        billingUpdateEvent.postValue(Unit)
        return billingPackages
    }

    private fun logPurchaseFailure(exception: String?) {
        val params = Bundle()
        params.putBoolean("success", false)
        params.putString("error", exception)
        val analytics = FirebaseAnalytics.getInstance(AmpApplication.getContext())
        analytics.logEvent("Paywall_Display_Purchase", params)
    }

    private fun logPurchaseDisplay() {
        val params = Bundle()
        params.putBoolean("success", true)
        val analytics = FirebaseAnalytics.getInstance(AmpApplication.getContext())
        analytics.logEvent("Paywall_Display_Purchase", params)
    }

    private fun reportError(exception: Exception?) {
        val billingException = exception as? BillingException
        // A user cancellation is neither logged nor closes the screen, so the paywall stays open
        // for another try.
        if (billingException?.reason == BillingExceptionReason.SDK_USER_CANCELED) {
            return
        }

        val error = exception?.let {
            // Example: reason BACKEND_NOT_PREMIUM with message "No premium entitlement for user"
            // gives "BACKEND_NOT_PREMIUM: No premium entitlement for user".
            when (exception) {
                is BillingException -> exception.reason.name + ": " + exception.message
                else -> exception.message
            }
        }.toSome()

        // Non-billing exceptions and null are reported with error code 0.
        val errorCode = (exception as? BillingException)?.errorCode ?: 0

        error.forEach {
            logPurchaseFailure(it)
        }
        analyticsTracker.reportDisplayErrorPurchase(error, errorCode,
            DeviceHelper.getGmsVersionCode().toString())
        closeLiveData.postValue(Unit)
    }

    private fun onFailure(exception: Exception) {
        reportError(exception)
        loadingLiveData.postValue(false)
    }

    fun startBillingFlow(billingPackage: UIBillingPackage, paywallActivity: AppCompatActivity, viewId: String) {
        analyticsTracker.reportPremiumPackagePriceSimple(billingPackage.id, billingPackage.priceValue,
            billingPackage.currencyCode, viewId)
        // Marked before the purchase call, so errors carry the time elapsed since this point.
        paywallPurchaseCompletedLiveData.markPurchaseRequested()
        billingClientManager.purchase(billingPackage, paywallActivity).addFailureListener(errorCallback)
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun getBillingLiveData(): LiveData<UIBillingPackage> {
        // Each call wraps the source in a new mapped LiveData, and onBillingLoaded runs once per
        // value in every observed wrapper.
        return Transformations.map(billingLiveData, this::onBillingLoaded)
    }

    fun getBillingsLiveData(): LiveData<List<UIBillingPackage>> {
        return Transformations.map(billingsLiveData, this::onBillingsLoaded)
    }

    fun getCloseLiveData(): LiveData<Unit> {
        return closeLiveData
    }

    protected open fun loadPaywallObject(): Option<SimplifiedPaywallObject> {
        return experimentMonitor
            .experiments
            .androidSimplifiedPaywall()
            .map { return@map it as SimplifiedPaywallObject }
    }
}

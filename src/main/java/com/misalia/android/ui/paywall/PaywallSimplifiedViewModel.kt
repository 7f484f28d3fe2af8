/*
 * Wraps a PaywallViewModel around one promoted billing package. At construction it picks a package
 * id from experiment configuration, or keeps a default free package id. It then watches the
 * billing package list for that id. A match publishes its display text and becomes the package
 * that purchaseSelected buys. No match ends the flow as if purchase were complete, tracks an error
 * and clears loading.
 */
package com.misalia.android.ui.paywall

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import android.support.v7.app.AppCompatActivity
import com.misalia.android.common.Constants
import com.misalia.android.util.MessageFactory
import com.misalia.shared.analytics.AnalyticsTracker
import com.misalia.shared.experiment.ExperimentMonitor
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageIds
import com.misalia.shared.model.configuration.experiments.paywall.SimplifiedPaywallExperiment
import com.misalia.shared.util.Promise

class PaywallSimplifiedViewModel(
    private val paywallViewModel: PaywallViewModel,
    experimentMonitor: ExperimentMonitor
) : ViewModel() {

    private val purchaseCompleted = MediatorLiveData<Unit>()
    private val packageIdData = MediatorLiveData<String>()
    val loading: MediatorLiveData<Boolean> = MediatorLiveData()
    private val messenger: AnalyticsTracker = AnalyticsTracker.getInstance()
    private var selectedPackage: BillingPackage? = null
    private var currentPackageId = Constants.DEFAULT_FREE_PACKAGE_ID

    val purchaseCompletedLiveData: LiveData<Unit>
        get() = purchaseCompleted
    val packageIdLiveData: LiveData<String>
        get() = packageIdData

    init {
        // The billingPackageIds experiment takes precedence over the simplified-paywall
        // experiment. If neither yields an id, currentPackageId stays at the default.
        experimentMonitor.experiments
            .billingPackageIds()
            .map(BillingPackageIdsMapper())
            .or(
                experimentMonitor
                    .experiments
                    .androidSimplifiedPaywall().map(SimplifiedExperimentPackageIdMapper())
            )
            .ifPresent { packageId ->
                currentPackageId = packageId
            }

        // Forwards each close event from the wrapped view model as a purchase completion.
        purchaseCompleted.addSource(paywallViewModel.closeEventLiveData, {
            purchaseCompleted.value = it
        })

        // Runs on every emission of the package list. A null list, or one without
        // currentPackageId, takes the not-found branch.
        packageIdData.addSource(paywallViewModel.getBillingPackages()) { packages ->
            packages.findPackage()?.let {
                selectedPackage = it
                packageIdData.value = it.displayText
            } ?: run {
                purchaseCompleted.value = Unit
                messenger.trackPaywallError(MessageFactory.of("$currentPackageId package not found"))
                loading.value = false
            }

        }

        // Loading mirrors the wrapped purchase success value directly.
        loading.addSource(paywallViewModel.purchaseSuccessLiveData) {
            loading.value = it
        }
    }

    private fun List<BillingPackage>?.findPackage() =
        this?.find { it.id == currentPackageId }

    /**
     * Returns null and starts no purchase until a matching package has been found.
     */
    fun purchaseSelected(paywallActivity: AppCompatActivity) = selectedPackage?.let {
        paywallViewModel.purchase(it, paywallActivity)
    }


    private class SimplifiedExperimentPackageIdMapper :
        Promise.Mapper<SimplifiedPaywallExperiment, String> {
        override fun apply(key: SimplifiedPaywallExperiment) = key.promotedBillingPackageId()
    }

    private class BillingPackageIdsMapper : Promise.Mapper<BillingPackageIds, String> {
        override fun apply(key: BillingPackageIds) = key.promotedBillingPackageId()
    }
}

/*
 * Wraps a PaywallViewModel for an activity. Three MediatorLiveData relay its close,
 * billing-package and loading streams, and the billing relay also stores the latest package so
 * startPurchase can buy it. Relayed values are re-posted with postValue, so they reach observers
 * on the main thread after a hop.
 */
package com.misalia.android.ui.paywall

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

open class PaywallActivityViewModel(private val paywallViewModel: PaywallViewModel) : ViewModel() {
    private val closeLiveData: MediatorLiveData<Unit> = MediatorLiveData()
    private val billingLiveData: MediatorLiveData<UIBillingPackage> = MediatorLiveData()
    private val progressLiveData: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * Stays null until the billing source emits; until then startPurchase does nothing.
     */
    private var selectedPackage: UIBillingPackage? = null

    init {
        closeLiveData.addSource(paywallViewModel.getCloseLiveData()) { closeLiveData.postValue(it) }
        billingLiveData.addSource(paywallViewModel.getBillingLiveData()) {
            selectedPackage = it
            billingLiveData.postValue(it)
        }
        progressLiveData.addSource(paywallViewModel.getLoadingLiveData()) { progressLiveData.postValue(it) }
    }

    fun getProgressLiveData(): MediatorLiveData<Boolean> {
        return progressLiveData
    }

    fun startPurchase(paywallActivity: AppCompatActivity, viewId: String): Unit? {
        // Returns null without starting a flow when no package has arrived yet.
        return selectedPackage?.let {
            paywallViewModel.startBillingFlow(it, paywallActivity, viewId)
        }
    }

    fun getCloseLiveData(): LiveData<Unit> {
        return closeLiveData
    }

    fun getBillingLiveData(): LiveData<UIBillingPackage> {
        return billingLiveData
    }
}

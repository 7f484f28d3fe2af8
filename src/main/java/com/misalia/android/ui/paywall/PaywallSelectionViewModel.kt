/*
 * Wraps a PaywallViewModel for a package-selection screen. Its init block relays close,
 * billing-package and loading updates from that model into its own LiveData and caches the latest
 * package list. selectPackage matches a PackageObject to a cached package and publishes it as the
 * selection. startPurchase then passes the selected package to the wrapped model's billing flow,
 * so a package must be selected before a purchase starts.
 */
package com.misalia.android.ui.paywall

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.PackageObject

open class PaywallSelectionViewModel(private val paywallViewModel: PaywallViewModel) : ViewModel() {

    private val _closeEvent = MediatorLiveData<Unit>()
    val closeEvent: LiveData<Unit>
        get() = _closeEvent
    private val _packages = MediatorLiveData<List<UIBillingPackage>>()
    val packages: LiveData<List<UIBillingPackage>>
        get() = _packages
    val enabled = MediatorLiveData<Boolean>()
    private var billingPackages: List<UIBillingPackage>? = listOf()
    /**
     * The first element is true when the same package id is chosen again: picking package A twice
     * yields false the first time and (true, A, obj) the second.
     */
    private var _selection = MediatorLiveData<Triple<Boolean, UIBillingPackage, PackageObject>>()
    val selection: LiveData<Triple<Boolean, UIBillingPackage, PackageObject>>
        get() = _selection

    init {
        _closeEvent.addSource(paywallViewModel.getCloseLiveData()) { _closeEvent.value = it  }
        _packages.addSource(paywallViewModel.getBillingsLiveData()) {
            billingPackages = it
            _packages.value = it
        }
        enabled.addSource(paywallViewModel.getLoadingLiveData()) { enabled.value = it }
    }

    fun startPurchase(paywallActivity: AppCompatActivity, viewId: String): Unit? {
        // Returns null only after the billing source has published a null list, since the cache
        // starts as an empty list.
        billingPackages ?: return null
        val item = _selection.value!!.second
        paywallViewModel.startBillingFlow(item, paywallActivity, viewId)
        return Unit
    }

    fun selectPackage(packageObject: PackageObject) {
        val packages = billingPackages ?: return
        // A packageObject whose packageId() matches no cached package leaves the selection
        // unchanged.
        val uiBillingPackage = packages.firstOrNull { it.id == packageObject.packageId() } ?: return
        val previous = _selection.value?.second?.id

        _selection.value = Triple(uiBillingPackage.id == previous, uiBillingPackage, packageObject)
    }

}

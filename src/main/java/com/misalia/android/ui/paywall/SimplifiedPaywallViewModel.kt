/*
 * Paywall view model whose premium package comes from the join variant of the simplified paywall
 * experiment.
 */
package com.misalia.android.ui.paywall

import com.misalia.android.common.billing.BillingClientManager
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject
import app.async.Option
import app.configuration.ExperimentsProvider

class SimplifiedPaywallViewModel(
    billingClientManager: BillingClientManager,
    paywallPurchaseCompletedLiveData: PaywallPurchaseLiveData,
    experimentMonitor: ExperimentsProvider
) : PaywallViewModel(billingClientManager, paywallPurchaseCompletedLiveData, experimentMonitor) {
    /**
     * Called from the parent's property initializer before this class finishes constructing, so it
     * must only use experimentMonitor.
     */
    override fun loadPaywallObject(): Option<SimplifiedPaywallObject> {
        return experimentMonitor
            .experiments
            .androidJoinSimplifiedPaywall()
            .map { return@map it as SimplifiedPaywallObject }
    }
}

/*
 * Purchase LiveData for the simplified paywall that reads the join variant of the experiment when
 * resolving the package to track.
 */
package com.misalia.android.ui.paywall

import com.misalia.android.common.billing.PremiumManager
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject
import app.async.Option
import app.configuration.ExperimentsProvider

class SimplifiedPaywallPurchaseLiveData(
    premiumManager: PremiumManager,
    experimentMonitor: ExperimentsProvider
) : PaywallPurchaseLiveData(premiumManager, experimentMonitor) {

    /**
     * Follows the same cast rule as the parent: a value of another type throws.
     */
    override fun loadPaywallObject(): Option<SimplifiedPaywallObject> {
        return experimentMonitor
            .experiments
            .androidJoinSimplifiedPaywall()
            .map { return@map it as SimplifiedPaywallObject }
    }
}

package com.misalia.android.ui.paywall

import androidx.lifecycle.ViewModelLazy
import com.misalia.shared.model.configuration.Experiments
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject

/**
 * Join-flow paywall whose content comes from the androidJoinSimplifiedPaywall experiment.
 */
class PaywallJoinActivity : PaywallSimplifiedActivity() {

    override fun selectPaywall(experiments: Experiments): SimplifiedPaywallObject? {
        // The cast throws if the experiment value is not a SimplifiedPaywallObject; with none
        // configured the layout defaults stay, as in the base class.
        return experiments.androidJoinSimplifiedPaywall().orNull() as SimplifiedPaywallObject?
    }

    override fun createViewModel(): PaywallActivityViewModel {
        // Scoped to this activity's viewModelStore, so the view model outlives configuration
        // changes.
        return ViewModelLazy(SimplifiedPaywallActivityViewModel::class, { viewModelStore }) { viewModelFactory }.value
    }
}

/*
 * Paywall activity view model that accepts only a simplified paywall view model.
 */
package com.misalia.android.ui.paywall

class SimplifiedPaywallActivityViewModel(
    paywallViewModel: SimplifiedPaywallViewModel
) : PaywallActivityViewModel(paywallViewModel)

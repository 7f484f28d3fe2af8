/*
 * Static setters that write DiscoveryView's dependency fields directly: the player service into
 * sessionManager, the paywall launcher into paywallHelper, and the ViewModel factory into
 * viewModelFactory.
 */
package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.ViewModelProvider;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.paywall.PaywallLauncher;

public final class DiscoveryViewInjector {

    public static void injectPartyService(DiscoveryView discoveryFragment, PlayerService partyService) {
        discoveryFragment.sessionManager = partyService;
    }

    public static void injectPaywallViewModel(DiscoveryView discoveryFragment, PaywallLauncher paywallLauncher) {
        discoveryFragment.paywallHelper = paywallLauncher;
    }

    public static void injectViewModelFactory(DiscoveryView discoveryFragment, ViewModelProvider.Factory factory) {
        discoveryFragment.viewModelFactory = factory;
    }
}

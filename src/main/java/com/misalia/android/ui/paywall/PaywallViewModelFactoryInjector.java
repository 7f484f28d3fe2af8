/*
 * Writes a view model factory straight into SimplifiedPaywallActivity's viewModelFactory field,
 * with no checks.
 */
package com.misalia.android.ui.paywall;

import androidx.lifecycle.ViewModelProvider;

public final class PaywallViewModelFactoryInjector {

    public static void injectViewModelFactory(SimplifiedPaywallActivity object, ViewModelProvider.Factory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }

}

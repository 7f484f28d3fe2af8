/*
 * Sets three dependencies on MultiPackagesPaywallActivity by direct field writes: a
 * NotificationManagerCompat goes into its navigator field, a PaywallDismissDialogs into
 * paywallDialogManager, and a view model factory into viewModelFactory. Each method only assigns
 * and does no checking.
 */
package com.misalia.android.ui.paywall;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;

public final class MultiPackagesPaywallActivityInjector {

    public static void injectNavigator(MultiPackagesPaywallActivity object, NotificationManagerCompat navigator) {
        object.navigator = navigator;
    }

    public static void injectPresenter(MultiPackagesPaywallActivity object, PaywallDismissDialogs paywallDialogManager) {
        object.paywallDialogManager = paywallDialogManager;
    }

    public static void injectViewModelFactory(MultiPackagesPaywallActivity object, ViewModelProvider.Factory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }

}

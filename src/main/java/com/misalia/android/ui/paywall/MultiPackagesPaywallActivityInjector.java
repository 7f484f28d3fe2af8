package com.misalia.android.ui.paywall;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;

/**
 * Field setters for MultiPackagesPaywallActivity. injectPresenter sets dismissDialogs, and
 * injectNavigator sets host.
 */
public final class MultiPackagesPaywallActivityInjector {

    public static void injectNavigator(MultiPackagesPaywallActivity object, NotificationManagerCompat navigator) {
        object.host = navigator;
    }

    public static void injectPresenter(MultiPackagesPaywallActivity object, PaywallDismissDialogs paywallDialogManager) {
        object.dismissDialogs = paywallDialogManager;
    }

    public static void injectViewModelFactory(MultiPackagesPaywallActivity object, ViewModelProvider.Factory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }

}

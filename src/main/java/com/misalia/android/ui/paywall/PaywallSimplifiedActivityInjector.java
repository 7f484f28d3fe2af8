/*
 * Sets three dependencies on PaywallSimplifiedActivity by direct field writes: injectNavigator
 * stores a NotificationManagerCompat into compatHelper, injectPresenter stores a
 * PaywallDismissDialogs into paywallDialogManager, and injectViewModelFactory stores the view
 * model factory.
 */
package com.misalia.android.ui.paywall;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;

public final class PaywallSimplifiedActivityInjector {


    public static void injectNavigator(PaywallSimplifiedActivity object, NotificationManagerCompat compatHelper) {
        object.compatHelper = compatHelper;
    }

    public static void injectPresenter(PaywallSimplifiedActivity object, PaywallDismissDialogs paywallDialogManager) {
        object.paywallDialogManager = paywallDialogManager;
    }

    public static void injectViewModelFactory(PaywallSimplifiedActivity object, ViewModelProvider.Factory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }

}

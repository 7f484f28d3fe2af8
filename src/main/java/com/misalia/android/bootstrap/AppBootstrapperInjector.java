package com.misalia.android.bootstrap;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.location.NetworkConnection;

/**
 * Sets the injected fields of AppBootstrapper. Each setter writes one field.
 */
public final class AppBootstrapperInjector {

    public static void setAuthManager(AppBootstrapper instance, AndroidAuthManager authManager) {
        instance.authManager = authManager;
    }

    public static void setLocationSource(AppBootstrapper instance, NetworkConnection locationSource) {
        instance.locationSource = locationSource;
    }
}
